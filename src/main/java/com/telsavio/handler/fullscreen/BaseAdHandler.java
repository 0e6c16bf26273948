package com.telsavio.handler.fullscreen;

import android.app.Activity;

import app.sdk.ads.AdSdk;
import app.sdk.ads.AdSwitches;
import app.sdk.ads.nativead.NativeAdCache;
import com.telsavio.handler.helper.RewardedInterstitialAdHelper;
import com.telsavio.telsavio.listener.AdShowListener;

/**
 * What the ad handlers share: whether an ad may be shown now, safe listener calls, and dropping
 * every loaded full-screen ad when ads are switched off.
 */
public class BaseAdHandler {

    protected BaseAdHandler() {
    }

    /**
     * @return null when a full-screen ad may be shown on activity now, else why not. A closing
     * activity still starts the ad (the app asks for some scenes right after finish() or in
     * onDestroy, e.g. the region page's back and the connected summary's close).
     */
    protected static String whyNotShow(Activity activity) {
        if (activity == null) {
            return "no activity";
        }
        if (!AdSwitches.isAdsEnabled()) {
            return "ads off";
        }
        return null;
    }

    /** A listener string that is never null (Kotlin listeners refuse null). */
    protected static String nz(String value) {
        return value == null ? "" : value;
    }

    protected static void notifyFailed(AdShowListener listener, String scene, String error) {
        AdSdk.log("show " + scene + " failed: " + error);
        if (listener != null) {
            listener.onShowFailed(nz(scene), AdSdk.PLATFORM_TYPE_ADMOB, nz(error));
        }
    }

    /**
     * Drops every loaded full-screen and native ad: nothing loaded before ads were switched off
     * can be shown afterwards.
     */
    public static void releaseAll() {
        SceneInterstitialHandler.release();
        RewardedAdHandler.release();
        RewardedInterstitialAdHelper.release();
        NativeAdCache.release();
    }
}
