package com.bribeza.base.ext

import android.view.View
import android.view.Window

/**
 * Light status bar (dark icons) when light is true, dark status bar (light icons) otherwise.
 */
@Suppress("DEPRECATION")
fun Window.setLightStatusBar(light: Boolean) {
    val flags = decorView.systemUiVisibility
    decorView.systemUiVisibility = if (light) {
        flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
