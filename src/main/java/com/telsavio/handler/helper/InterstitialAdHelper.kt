package com.telsavio.handler.helper

import android.app.Activity
import com.telsavio.handler.fullscreen.SceneInterstitialHandler
import com.telsavio.telsavio.listener.AdShowListener

/**
 * Shows the interstitial of a scene (see SceneInterstitialHandler.show).
 */
object InterstitialAdHelper {

    @JvmStatic
    fun show(activity: Activity, scene: String, listener: AdShowListener?) {
        SceneInterstitialHandler.show(activity, scene, listener)
    }
}
