package com.telsavio.handler.interstitial

import android.app.Activity
import com.telsavio.handler.fullscreen.SceneInterstitialHandler
import com.telsavio.telsavio.listener.AdShowListener

/**
 * Scene ads that need not wait: the scene's ad is shown when one is ready, otherwise one is loaded
 * so the scene's next visit finds it.
 */
object ScenesAdHandler {

    @JvmStatic
    fun loadScenesAd(activity: Activity, scene: String, listener: AdShowListener?) {
        if (SceneInterstitialHandler.canShowNow(activity)) {
            SceneInterstitialHandler.show(activity, scene, listener)
        } else {
            SceneInterstitialHandler.load(activity, scene)
        }
    }
}
