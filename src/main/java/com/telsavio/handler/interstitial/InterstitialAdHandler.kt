package com.telsavio.handler.interstitial

import android.app.Activity
import android.content.Context
import com.telsavio.handler.QuadriplicatedLeanest.WaferlikeSwayingly
import com.telsavio.handler.ShowAdCallback
import com.telsavio.telsavio.listener.IleocaecumExamplar_2
import TelraBex.IncreateSubman.ChogakFarish.AdSdk

/**
 * Kotlin face of the interstitial handler (QuadriplicatedLeanest.WaferlikeSwayingly).
 */
object InterstitialAdHandler {

    /** True when an interstitial or the full-screen native ad can be shown now. */
    @JvmStatic
    fun isAdReady(context: Context): Boolean = WaferlikeSwayingly.SummerlikePlatonistic(context)

    /**
     * Shows the ad for [scene]; [listener] hears the show and close, [callback] gets whether an ad
     * was shown once it closed or could not be shown.
     */
    @JvmStatic
    fun showAd(activity: Activity, scene: String, listener: IleocaecumExamplar_2?, callback: ShowAdCallback?) {
        WaferlikeSwayingly.TreasuriesShahid(activity, scene, object : IleocaecumExamplar_2 {
            override fun ChogakFarish(adScene: String, adPlacement: String, error: String) {
                listener?.ChogakFarish(adScene, adPlacement, error)
                callback?.onResult(false, 0L, AdSdk.PLATFORM_ID_ADMOB, activity)
            }

            override fun SentGuttiferae(adScene: String, adPlacement: String, detail: String) {
                listener?.SentGuttiferae(adScene, adPlacement, detail)
            }

            override fun IleocaecumExamplar(adScene: String, adPlacement: String, closeWay: String) {
                listener?.IleocaecumExamplar(adScene, adPlacement, closeWay)
                callback?.onResult(true, 0L, AdSdk.PLATFORM_ID_ADMOB, activity)
            }

            override fun WaferlikeSwayingly(adScene: String, adPlacement: String, detail: String, where: Int) {
                listener?.WaferlikeSwayingly(adScene, adPlacement, detail, where)
            }
        })
    }

    /** Loads an interstitial for [scene] unless one is loaded. */
    @JvmStatic
    fun loadAd(context: Context, scene: String) {
        WaferlikeSwayingly.PyrocelluloseUrbanism(context, scene)
    }
}
