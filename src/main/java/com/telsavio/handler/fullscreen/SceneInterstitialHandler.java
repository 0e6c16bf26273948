package com.telsavio.handler.fullscreen;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.telsavio.handler.SplashAdConfig;
import com.telsavio.telsavio.ad.ui.activity.NativeAdActivity;
import com.telsavio.telsavio.listener.AdShowListener;

import app.sdk.ads.AdSdk;
import app.sdk.ads.AdSwitches;
import app.sdk.ads.event.AdEventLog;
import app.sdk.ads.nativead.NativeAdCache;
import app.sdk.ads.nativead.NativePageListeners;
import app.sdk.ads.util.UnitLoadGate;

/**
 * Interstitial ads at the app's scenes: one interstitial is kept loaded; showing it at a scene
 * reports to the scene's listener and loads the next one. When no interstitial is loaded, the
 * cached native ad is shown full screen instead.
 */
public class SceneInterstitialHandler extends BaseAdHandler {

    /** Gap kept after a full-screen ad closed when the splash config sets no interstitial interval. */
    static final long DEFAULT_SHOW_GAP = 1000L;

    private static InterstitialAd interstitialAd;
    private static String loadedUnitId = "";
    private static long loadedAt;
    private static boolean loading;

    protected SceneInterstitialHandler() {
    }

    /**
     * @return true while an interstitial is loaded and not expired
     */
    public static synchronized boolean isInterstitialReady(Context context) {
        if (interstitialAd == null) {
            return false;
        }
        if (System.currentTimeMillis() - loadedAt > AdSdk.CACHE_AVAILABLE_TIME) {
            interstitialAd = null;
            return false;
        }
        return true;
    }

    /**
     * @return true when an ad for a scene can be shown right away: ads are on and an interstitial
     * or the full-screen native ad is loaded
     */
    public static boolean canShowNow(Context context) {
        return AdSwitches.isAdsEnabled()
                && (isInterstitialReady(context)
                || NativeAdCache.isReady());
    }

    /**
     * @return true when no full-screen ad is on screen and the interstitial interval (the splash
     * config's, else one second) has passed since the last one closed
     */
    public static boolean intervalPassed() {
        if (AdSdk.isFullScreenShowing()) {
            return false;
        }
        long gap = SplashAdConfig.interval > 0 ? SplashAdConfig.interval : DEFAULT_SHOW_GAP;
        return System.currentTimeMillis() - AdSdk.getLastFullScreenClosedAt() >= gap;
    }

    /**
     * Loads an interstitial (and the full-screen native ad) unless one is loaded or loading or ads
     * may not be requested.
     *
     * @param scene scene the ad is meant for, for the event log
     */
    public static void load(Context context, String scene) {
        if (context == null || !AdSdk.canRequest()) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        NativeAdCache.load(appContext);
        final String unitId = AdSdk.getUnitId(appContext, AdSdk.AD_TYPE_INTERSTITIAL);
        synchronized (SceneInterstitialHandler.class) {
            if (loading || isInterstitialReady(appContext)) {
                return;
            }
            if (!UnitLoadGate.canLoad(unitId)) {
                return;
            }
            loading = true;
        }
        AdEventLog.log(appContext, "interstitial_load", nz(scene));
        InterstitialAd.load(appContext, unitId, AdSdk.newRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                UnitLoadGate.onLoadSucceeded(unitId);
                synchronized (SceneInterstitialHandler.class) {
                    loading = false;
                    if (!AdSdk.canRequest()) {
                        return;
                    }
                    interstitialAd = ad;
                    loadedUnitId = unitId;
                    loadedAt = System.currentTimeMillis();
                }
                AdEventLog.log(appContext, "interstitial_loaded", unitId);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                synchronized (SceneInterstitialHandler.class) {
                    loading = false;
                }
                UnitLoadGate.onLoadFailed(unitId);
                AdEventLog.log(appContext, "interstitial_load_fail", error.getCode() + " " + error.getMessage());
            }
        });
    }

    /**
     * Shows the ad for scene on activity: the loaded interstitial, else the full-screen native ad.
     * listener (may be null) hears the show, clicks and close, or why nothing was shown; a new
     * load follows either way.
     */
    public static void show(final Activity activity, final String scene, final AdShowListener listener) {
        String reason = whyNotShow(activity);
        if (reason != null) {
            notifyFailed(listener, scene, reason);
            return;
        }
        final Context appContext = activity.getApplicationContext();
        InterstitialAd ad;
        String unitId;
        synchronized (SceneInterstitialHandler.class) {
            ad = isInterstitialReady(appContext) ? interstitialAd : null;
            unitId = loadedUnitId;
            interstitialAd = null;
        }
        if (ad != null) {
            showInterstitial(activity, ad, unitId, scene, listener);
        } else if (NativeAdCache.isReady()) {
            showNative(activity, scene, listener);
        } else {
            notifyFailed(listener, scene, "no ad loaded");
            load(appContext, scene);
        }
    }

    private static void showInterstitial(final Activity activity, InterstitialAd ad, final String unitId,
                                         final String scene, final AdShowListener listener) {
        final Context appContext = activity.getApplicationContext();
        AdSdk.setFullScreenShowing(true);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdEventLog.log(appContext, "interstitial_show", nz(scene));
                if (listener != null) {
                    listener.onShown(nz(scene), AdSdk.PLATFORM_TYPE_ADMOB, nz(unitId));
                }
            }

            @Override
            public void onAdClicked() {
                AdEventLog.log(appContext, "interstitial_click", nz(scene));
                if (listener != null) {
                    listener.onClicked(nz(scene), AdSdk.PLATFORM_TYPE_ADMOB, nz(unitId), 0);
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdSdk.setFullScreenShowing(false);
                AdEventLog.log(appContext, "interstitial_close", nz(scene));
                if (listener != null) {
                    listener.onClosed(nz(scene), AdSdk.PLATFORM_TYPE_ADMOB, "close");
                }
                load(appContext, scene);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                AdSdk.setFullScreenShowing(false);
                notifyFailed(listener, scene, adError.getMessage());
                load(appContext, scene);
            }
        });
        ad.show(activity);
    }

    private static void showNative(final Activity activity, final String scene, final AdShowListener listener) {
        final Context appContext = activity.getApplicationContext();
        String cacheId = NativeAdCache.adCacheId;
        AdSdk.setFullScreenShowing(true);
        NativePageListeners.register(cacheId, new AdShowListener() {
            @Override
            public void onShowFailed(String platformId, String platformType, String error) {
                AdSdk.setFullScreenShowing(false);
                notifyFailed(listener, scene, error);
            }

            @Override
            public void onShown(String platformId, String platformType, String adCacheId) {
                AdEventLog.log(appContext, "native_full_show", nz(scene));
                if (listener != null) {
                    listener.onShown(nz(scene), nz(platformType), nz(platformId));
                }
            }

            @Override
            public void onClosed(String platformId, String platformType, String adCacheId) {
                AdSdk.setFullScreenShowing(false);
                AdEventLog.log(appContext, "native_full_close", nz(scene));
                if (listener != null) {
                    listener.onClosed(nz(scene), nz(platformType), "close");
                }
                load(appContext, scene);
            }
        });
        NativeAdActivity.start(activity);
    }

    /** Drops the loaded interstitial. */
    static synchronized void release() {
        interstitialAd = null;
        loadedAt = 0L;
    }
}
