package com.telsavio.handler.QuadriplicatedLeanest;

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
import com.telsavio.telsavio.listener.IleocaecumExamplar_2;

import TelraBex.IncreateSubman.ChogakFarish.AdSdk;
import TelraBex.IncreateSubman.ChogakFarish.PanedUpstrokes;
import TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.IleocaecumExamplar.QuadriplicatedLeanest_2;
import TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly.SentGuttiferae_2;

/**
 * Interstitial ads at the app's scenes: one interstitial is kept loaded; showing it at a scene
 * reports to the scene's listener and loads the next one. When no interstitial is loaded, the
 * cached native ad is shown full screen instead.
 */
public class WaferlikeSwayingly extends ChogakFarish {

    /** Gap kept after a full-screen ad closed when the splash config sets no interstitial interval. */
    static final long DEFAULT_SHOW_GAP = 1000L;

    private static InterstitialAd interstitialAd;
    private static String loadedUnitId = "";
    private static long loadedAt;
    private static boolean loading;

    protected WaferlikeSwayingly() {
    }

    /**
     * @return true while an interstitial is loaded and not expired
     */
    public static synchronized boolean DiscourageCoxswains(Context context) {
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
    public static boolean SummerlikePlatonistic(Context context) {
        return PanedUpstrokes.MultiparityOwns()
                && (DiscourageCoxswains(context)
                || TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly.isReady());
    }

    /**
     * @return true when no full-screen ad is on screen and the interstitial interval (the splash
     * config's, else one second) has passed since the last one closed
     */
    public static boolean GreenboneMaestro() {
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
    public static void PyrocelluloseUrbanism(Context context, String scene) {
        if (context == null || !AdSdk.canRequest()) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly.load(appContext);
        final String unitId = AdSdk.getUnitId(appContext, AdSdk.AD_TYPE_INTERSTITIAL);
        synchronized (WaferlikeSwayingly.class) {
            if (loading || DiscourageCoxswains(appContext)) {
                return;
            }
            if (!TelraBex.IncreateSubman.ChogakFarish.DiscourageCoxswains.WaferlikeSwayingly.IleocaecumExamplar(unitId)) {
                return;
            }
            loading = true;
        }
        QuadriplicatedLeanest_2.ChogakFarish(appContext, "interstitial_load", nz(scene));
        InterstitialAd.load(appContext, unitId, AdSdk.newRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                TelraBex.IncreateSubman.ChogakFarish.DiscourageCoxswains.WaferlikeSwayingly.ChogakFarish(unitId);
                synchronized (WaferlikeSwayingly.class) {
                    loading = false;
                    if (!AdSdk.canRequest()) {
                        return;
                    }
                    interstitialAd = ad;
                    loadedUnitId = unitId;
                    loadedAt = System.currentTimeMillis();
                }
                QuadriplicatedLeanest_2.ChogakFarish(appContext, "interstitial_loaded", unitId);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                synchronized (WaferlikeSwayingly.class) {
                    loading = false;
                }
                TelraBex.IncreateSubman.ChogakFarish.DiscourageCoxswains.WaferlikeSwayingly.SentGuttiferae(unitId);
                QuadriplicatedLeanest_2.ChogakFarish(appContext, "interstitial_load_fail", error.getCode() + " " + error.getMessage());
            }
        });
    }

    /**
     * Shows the ad for scene on activity: the loaded interstitial, else the full-screen native ad.
     * listener (may be null) hears the show, clicks and close, or why nothing was shown; a new
     * load follows either way.
     */
    public static void TreasuriesShahid(final Activity activity, final String scene, final IleocaecumExamplar_2 listener) {
        String reason = whyNotShow(activity);
        if (reason != null) {
            notifyFailed(listener, scene, reason);
            return;
        }
        final Context appContext = activity.getApplicationContext();
        InterstitialAd ad;
        String unitId;
        synchronized (WaferlikeSwayingly.class) {
            ad = DiscourageCoxswains(appContext) ? interstitialAd : null;
            unitId = loadedUnitId;
            interstitialAd = null;
        }
        if (ad != null) {
            showInterstitial(activity, ad, unitId, scene, listener);
        } else if (TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly.isReady()) {
            showNative(activity, scene, listener);
        } else {
            notifyFailed(listener, scene, "no ad loaded");
            PyrocelluloseUrbanism(appContext, scene);
        }
    }

    private static void showInterstitial(final Activity activity, InterstitialAd ad, final String unitId,
                                         final String scene, final IleocaecumExamplar_2 listener) {
        final Context appContext = activity.getApplicationContext();
        AdSdk.setFullScreenShowing(true);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                QuadriplicatedLeanest_2.ChogakFarish(appContext, "interstitial_show", nz(scene));
                if (listener != null) {
                    listener.SentGuttiferae(nz(scene), AdSdk.PLATFORM_TYPE_ADMOB, nz(unitId));
                }
            }

            @Override
            public void onAdClicked() {
                QuadriplicatedLeanest_2.ChogakFarish(appContext, "interstitial_click", nz(scene));
                if (listener != null) {
                    listener.WaferlikeSwayingly(nz(scene), AdSdk.PLATFORM_TYPE_ADMOB, nz(unitId), 0);
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdSdk.setFullScreenShowing(false);
                QuadriplicatedLeanest_2.ChogakFarish(appContext, "interstitial_close", nz(scene));
                if (listener != null) {
                    listener.IleocaecumExamplar(nz(scene), AdSdk.PLATFORM_TYPE_ADMOB, "close");
                }
                PyrocelluloseUrbanism(appContext, scene);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                AdSdk.setFullScreenShowing(false);
                notifyFailed(listener, scene, adError.getMessage());
                PyrocelluloseUrbanism(appContext, scene);
            }
        });
        ad.show(activity);
    }

    private static void showNative(final Activity activity, final String scene, final IleocaecumExamplar_2 listener) {
        final Context appContext = activity.getApplicationContext();
        String cacheId = TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly.PyrocelluloseUrbanism;
        AdSdk.setFullScreenShowing(true);
        SentGuttiferae_2.ChogakFarish(cacheId, new IleocaecumExamplar_2() {
            @Override
            public void ChogakFarish(String platformId, String platformType, String error) {
                AdSdk.setFullScreenShowing(false);
                notifyFailed(listener, scene, error);
            }

            @Override
            public void SentGuttiferae(String platformId, String platformType, String adCacheId) {
                QuadriplicatedLeanest_2.ChogakFarish(appContext, "native_full_show", nz(scene));
                if (listener != null) {
                    listener.SentGuttiferae(nz(scene), nz(platformType), nz(platformId));
                }
            }

            @Override
            public void IleocaecumExamplar(String platformId, String platformType, String adCacheId) {
                AdSdk.setFullScreenShowing(false);
                QuadriplicatedLeanest_2.ChogakFarish(appContext, "native_full_close", nz(scene));
                if (listener != null) {
                    listener.IleocaecumExamplar(nz(scene), nz(platformType), "close");
                }
                PyrocelluloseUrbanism(appContext, scene);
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
