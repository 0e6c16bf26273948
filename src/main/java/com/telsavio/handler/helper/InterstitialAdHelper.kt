package com.telsavio.handler.helper

import android.app.Activity
import com.telsavio.handler.QuadriplicatedLeanest.WaferlikeSwayingly
import com.telsavio.telsavio.listener.IleocaecumExamplar_2

/**
 * Shows the interstitial of a scene (see QuadriplicatedLeanest.WaferlikeSwayingly.TreasuriesShahid).
 */
object InterstitialAdHelper {

    @JvmStatic
    fun show(activity: Activity, scene: String, listener: IleocaecumExamplar_2?) {
        WaferlikeSwayingly.TreasuriesShahid(activity, scene, listener)
    }
}
