package com.telsavio.handler.scene;

import android.content.Context;

import com.telsavio.handler.QuadriplicatedLeanest.IleocaecumExamplar_2;
import com.telsavio.handler.QuadriplicatedLeanest.WaferlikeSwayingly;
import com.telsavio.handler.helper.RewardedInterstitialAdHelper;

import TelraBex.IncreateSubman.ChogakFarish.AdSdk;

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
        WaferlikeSwayingly.PyrocelluloseUrbanism(context, scene);
        IleocaecumExamplar_2.SynarthrosisHyperaction(context, scene);
        RewardedInterstitialAdHelper.load(context);
    }
}
