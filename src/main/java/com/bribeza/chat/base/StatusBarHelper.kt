package com.bribeza.chat.base

import android.graphics.Color
import android.view.View
import android.view.Window
import com.bribeza.base.ext.setLightStatusBar

/** Status bar helpers of the chat's screens. */
object StatusBarHelper {
    /**
     * Lays the content out under a transparent status bar. [darkContent] true keeps the bar's
     * icons light on the chat's dark pictures; false asks for dark icons.
     */
    @Suppress("DEPRECATION")
    fun transparentStatusBar(window: Window, darkContent: Boolean) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        window.setLightStatusBar(!darkContent)
    }
}
