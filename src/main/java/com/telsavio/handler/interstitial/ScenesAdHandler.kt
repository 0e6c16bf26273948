package com.telsavio.handler.interstitial

import android.app.Activity
import com.telsavio.handler.QuadriplicatedLeanest.WaferlikeSwayingly
import com.telsavio.telsavio.listener.IleocaecumExamplar_2

/**
 * Scene ads that need not wait: the scene's ad is shown when one is ready, otherwise one is loaded
 * so the scene's next visit finds it.
 */
object ScenesAdHandler {

    @JvmStatic
    fun loadScenesAd(activity: Activity, scene: String, listener: IleocaecumExamplar_2?) {
        if (WaferlikeSwayingly.SummerlikePlatonistic(activity)) {
            WaferlikeSwayingly.TreasuriesShahid(activity, scene, listener)
        } else {
            WaferlikeSwayingly.PyrocelluloseUrbanism(activity, scene)
        }
    }
}
