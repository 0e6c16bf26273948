package com.telsavio.handler.hotsplash;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.telsavio.handler.SplashAdConfig;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;

import app.sdk.ads.AdSdk;
import app.sdk.ads.AdSwitches;

/**
 * The hot splash: when the app returns from the background, a splash page (HotSplashPageActivity)
 * covers it and shows the ad for the "ad_scenes_hot_enter" scene.
 */
public final class HotSplash {

    /** Scene of the hot splash ad. */
    public static final String SCENE = "ad_scenes_hot_enter";

    /** Longest wait for an ad on the page, when none was ready as it opened. */
    private static long timeout = 3000L;
    /** Set by the page while it is open. */
    static volatile boolean pageShowing;
    /** When the page was last asked for, so a second return within START_GAP does not open another. */
    private static long lastStartAt;
    private static final long START_GAP = 1000L;

    private HotSplash() {
    }

    /** Sets how long the page waits for an ad (ms). */
    public static void setTimeout(long timeoutMillis) {
        if (timeoutMillis > 0) {
            timeout = timeoutMillis;
        }
    }

    public static long getTimeout() {
        return timeout;
    }

    /**
     * The app went to the background: loads the hot splash ad now, so it can be ready on return.
     */
    public static void onAppBackground() {
        if (AdSdk.getContext() != null) {
            SceneInterstitialHandler.load(AdSdk.getContext(), SCENE);
        }
    }

    /**
     * The app came back with activity on top: opens the hot splash page when ads are on, no other
     * full-screen ad is up and the hot splash ad is ready (or, with force, to wait for it there).
     * Otherwise starts loading it.
     */
    public static void onAppForeground(AppCompatActivity activity, boolean force) {
        if (activity == null || activity.isFinishing() || pageShowing
                || System.currentTimeMillis() - lastStartAt < START_GAP) {
            return;
        }
        if (!AdSwitches.isAdsEnabled() || AdSdk.isFullScreenShowing()) {
            return;
        }
        if ((SplashAdConfig.adType & AdSdk.AD_TYPE_INTERSTITIAL) == 0 && SplashAdConfig.adType > 0) {
            // The splash config names no format this page shows.
            return;
        }
        boolean ready = SceneInterstitialHandler.canShowNow(activity);
        if (!ready && !force) {
            SceneInterstitialHandler.load(activity, SCENE);
            return;
        }
        lastStartAt = System.currentTimeMillis();
        Intent intent = new Intent(activity, HotSplashPageActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
