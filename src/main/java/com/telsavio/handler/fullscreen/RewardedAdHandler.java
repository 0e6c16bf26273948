/*
 * Keeps at most one rewarded ad loaded and hands it to one show at a time. load requests an ad and
 * stores it with its unit id and load time; isReady and show treat an ad older than
 * AdSdk.CACHE_AVAILABLE_TIME as gone. show takes the ad out of the shared fields before showing
 * it, reports the outcome through the callback and listener, and starts the next load once the ad
 * closes or fails. The ad fields and the loading flag are read and written only under the class
 * lock.
 */
package com.telsavio.handler.fullscreen;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.telsavio.handler.ShowAdCallback;
import com.telsavio.telsavio.ad.bean.SdkInfo;
import com.telsavio.telsavio.listener.AdRequestListener;
import com.telsavio.telsavio.listener.AdShowListener;

import java.util.concurrent.CopyOnWriteArrayList;

import app.sdk.ads.AdSdk;
import app.sdk.ads.AdSwitches;
import app.sdk.ads.event.AdEventLog;
import app.sdk.ads.util.UnitLoadGate;

/**
 * Rewarded ads: one rewarded ad is kept loaded; showing it tells the caller whether the user
 * watched it to the reward. Load listeners hear each load start, success and failure.
 */
public class RewardedAdHandler extends BaseAdHandler {

    /**
     * Copy-on-write, so the loops below can walk the listeners without a lock while a listener
     * adds or removes one; addIfAbsent keeps each listener in the list at most once.
     */
    private static final CopyOnWriteArrayList<AdRequestListener> loadListeners = new CopyOnWriteArrayList<>();

    private static RewardedAd rewardedAd;
    private static String loadedUnitId = "";
    private static long loadedAt;
    private static boolean loading;

    protected RewardedAdHandler() {
    }

    /** Adds a load listener (once). */
    public static void addLoadListener(AdRequestListener listener) {
        if (listener != null) {
            loadListeners.addIfAbsent(listener);
        }
    }

    /** Removes a load listener. */
    public static void removeLoadListener(AdRequestListener listener) {
        loadListeners.remove(listener);
    }

    /**
     * @return true when ads are on and a rewarded ad is loaded and not expired
     */
    public static boolean isReady(Context context) {
        return AdSwitches.isAdsEnabled() && isLoaded();
    }

    private static synchronized boolean isLoaded() {
        if (rewardedAd == null) {
            return false;
        }
        // Age is measured from loadedAt. An ad exactly CACHE_AVAILABLE_TIME old still counts,
        // while one a millisecond older is dropped here, so the next load may fetch a fresh ad.
        if (System.currentTimeMillis() - loadedAt > AdSdk.CACHE_AVAILABLE_TIME) {
            rewardedAd = null;
            return false;
        }
        return true;
    }

    /**
     * Loads a rewarded ad unless one is loaded or loading or ads may not be requested.
     *
     * @param scene scene asking, passed to the load listeners
     */
    public static void load(Context context, final String scene) {
        if (context == null || !AdSdk.canRequest()) {
            return;
        }
        // The application context is used for the request and its callbacks, so a pending load
        // does not hold on to the calling activity.
        final Context appContext = context.getApplicationContext();
        final String unitId = AdSdk.getUnitId(appContext, AdSdk.AD_TYPE_REWARDED);
        // Checking and setting loading in one locked step means two calls at once start at most
        // one request; an already loaded, unexpired ad also ends the call here.
        synchronized (RewardedAdHandler.class) {
            if (loading || isLoaded()) {
                return;
            }
            // When UnitLoadGate refuses the unit, the call returns before loading is set, so a
            // later call can try again.
            if (!UnitLoadGate.canLoad(unitId)) {
                return;
            }
            loading = true;
        }
        AdEventLog.log(appContext, "rewarded_load", nz(scene));
        for (AdRequestListener listener : loadListeners) {
            listener.onRequest();
        }
        RewardedAd.load(appContext, unitId, AdSdk.newRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                UnitLoadGate.onLoadSucceeded(unitId);
                long now = System.currentTimeMillis();
                synchronized (RewardedAdHandler.class) {
                    // loading is cleared before the check below, so even a load whose ad is thrown
                    // away lets a later load start.
                    loading = false;
                    // If requests were turned off while this load ran, the ad is discarded and the
                    // load listeners are not told of it.
                    if (!AdSdk.canRequest()) {
                        return;
                    }
                    rewardedAd = ad;
                    loadedUnitId = unitId;
                    loadedAt = now;
                }
                AdEventLog.log(appContext, "rewarded_loaded", unitId);
                SdkInfo info = new SdkInfo(
                        AdSdk.PLATFORM_TYPE_ADMOB, AdSdk.PLATFORM_ID_ADMOB, unitId, AdSdk.AD_TYPE_REWARDED, now);
                for (AdRequestListener listener : loadListeners) {
                    listener.onLoaded(appContext, info, nz(scene), AdSdk.AD_TYPE_REWARDED);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                synchronized (RewardedAdHandler.class) {
                    loading = false;
                }
                UnitLoadGate.onLoadFailed(unitId);
                AdEventLog.log(appContext, "rewarded_load_fail", error.getCode() + " " + error.getMessage());
                for (AdRequestListener listener : loadListeners) {
                    listener.onLoadFailed(appContext, nz(scene), nz(error.getMessage()), AdSdk.AD_TYPE_REWARDED,
                            String.valueOf(error.getCode()), AdSdk.PLATFORM_TYPE_ADMOB);
                }
            }
        });
    }

    /**
     * Shows the loaded rewarded ad on activity. callback gets, once the ad closed or could not be
     * shown: whether the reward was earned, the reward amount earned, the platform id and the
     * activity. showListener (may be null) hears the show, clicks and close. A new load follows.
     */
    public static void show(final AppCompatActivity activity, final String scene, final ShowAdCallback callback,
                                      final AdShowListener showListener) {
        String reason = whyNotShow(activity);
        RewardedAd ad = null;
        String unitId;
        synchronized (RewardedAdHandler.class) {
            if (reason == null) {
                // An expired ad is treated as missing. rewardedAd is cleared even when it was
                // taken, so the same ad never goes to two shows.
                ad = isLoaded() ? rewardedAd : null;
                rewardedAd = null;
            }
            unitId = loadedUnitId;
        }
        // With no ad, the caller still hears once: a failed show, then the callback with no reward
        // and amount 0, followed by a load to refill the slot.
        if (ad == null) {
            notifyFailed(showListener, scene, reason != null ? reason : "no ad loaded");
            if (callback != null) {
                callback.onResult(false, 0L, AdSdk.PLATFORM_ID_ADMOB, activity);
            }
            if (activity != null) {
                load(activity, scene);
            }
            return;
        }
        final Context appContext = activity.getApplicationContext();
        final String shownUnitId = unitId;
        // The reward amount is held in an array so the reward lambda can write it; -1 means no
        // reward was earned.
        final long[] earned = {-1L};
        AdSdk.setFullScreenShowing(true);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdEventLog.log(appContext, "rewarded_show", nz(scene));
                if (showListener != null) {
                    showListener.onShown(nz(scene), AdSdk.PLATFORM_TYPE_ADMOB, nz(shownUnitId));
                }
            }

            @Override
            public void onAdClicked() {
                if (showListener != null) {
                    showListener.onClicked(nz(scene), AdSdk.PLATFORM_TYPE_ADMOB, nz(shownUnitId), 0);
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdSdk.setFullScreenShowing(false);
                // Example: a reward of 10 gives rewarded true and amount 10. Closing before the
                // reward leaves -1, so rewarded is false and Math.max turns the amount into 0. A
                // reward of 0 still counts as rewarded.
                boolean rewarded = earned[0] >= 0;
                AdEventLog.log(appContext, rewarded ? "rewarded_complete" : "rewarded_skip", nz(scene));
                if (showListener != null) {
                    showListener.onClosed(nz(scene), AdSdk.PLATFORM_TYPE_ADMOB, rewarded ? "complete" : "close");
                }
                if (callback != null) {
                    callback.onResult(rewarded, Math.max(0L, earned[0]), AdSdk.PLATFORM_ID_ADMOB, activity);
                }
                load(appContext, scene);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                AdSdk.setFullScreenShowing(false);
                notifyFailed(showListener, scene, adError.getMessage());
                if (callback != null) {
                    callback.onResult(false, 0L, AdSdk.PLATFORM_ID_ADMOB, activity);
                }
                load(appContext, scene);
            }
        });
        ad.show(activity, (RewardItem reward) -> earned[0] = reward.getAmount());
    }

    /** Drops the loaded rewarded ad. */
    static synchronized void release() {
        // loadedAt is reset too. loading is left as it is, so a load already in flight can still
        // store its ad.
        rewardedAd = null;
        loadedAt = 0L;
    }
}
