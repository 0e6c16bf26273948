package com.telsavio.handler.interstitial

import android.app.Activity
import android.content.Context
import com.telsavio.handler.fullscreen.SceneInterstitialHandler
import com.telsavio.handler.ShowAdCallback
import com.telsavio.telsavio.listener.AdShowListener
import app.sdk.ads.AdSdk

/**
 * Kotlin face of the interstitial handler (SceneInterstitialHandler).
 */
object InterstitialAdHandler {

    /** True when an interstitial or the full-screen native ad can be shown now. */
    @JvmStatic
    fun isAdReady(context: Context): Boolean = SceneInterstitialHandler.canShowNow(context)

    /**
     * Shows the ad for [scene]; [listener] hears the show and close, [callback] gets whether an ad
     * was shown once it closed or could not be shown.
     */
    @JvmStatic
    fun showAd(activity: Activity, scene: String, listener: AdShowListener?, callback: ShowAdCallback?) {
        SceneInterstitialHandler.show(activity, scene, object : AdShowListener {
            override fun onShowFailed(adScene: String, adPlacement: String, error: String) {
                listener?.onShowFailed(adScene, adPlacement, error)
                callback?.onResult(false, 0L, AdSdk.PLATFORM_ID_ADMOB, activity)
            }

            override fun onShown(adScene: String, adPlacement: String, detail: String) {
                listener?.onShown(adScene, adPlacement, detail)
            }

            override fun onClosed(adScene: String, adPlacement: String, closeWay: String) {
                listener?.onClosed(adScene, adPlacement, closeWay)
                callback?.onResult(true, 0L, AdSdk.PLATFORM_ID_ADMOB, activity)
            }

            override fun onClicked(adScene: String, adPlacement: String, detail: String, where: Int) {
                listener?.onClicked(adScene, adPlacement, detail, where)
            }
        })
    }

    /** Loads an interstitial for [scene] unless one is loaded. */
    @JvmStatic
    fun loadAd(context: Context, scene: String) {
        SceneInterstitialHandler.load(context, scene)
    }
}
