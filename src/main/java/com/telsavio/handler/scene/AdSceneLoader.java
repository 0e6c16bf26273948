package com.telsavio.handler.scene;

import android.content.Context;

import com.telsavio.handler.fullscreen.RewardedAdHandler;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;
import com.telsavio.handler.helper.RewardedInterstitialAdHelper;

import app.sdk.ads.AdSdk;

/**
 * Gets the ads of a scene ready: the interstitial (with the full-screen native ad behind it), the
 * rewarded ad and the rewarded interstitial are loaded unless they already are.
 */
public final class AdSceneLoader {

    private AdSceneLoader() {
    }

    /**
     * @param scene the scene about to come, e.g. "ad_scenes_cold_enter"
     */
    public static void refresh(Context context, String scene) {
        if (context == null || !AdSdk.canRequest()) {
            return;
        }
        AdSdk.log("refresh " + scene);
        SceneInterstitialHandler.load(context, scene);
        RewardedAdHandler.load(context, scene);
        RewardedInterstitialAdHelper.load(context);
    }
}
