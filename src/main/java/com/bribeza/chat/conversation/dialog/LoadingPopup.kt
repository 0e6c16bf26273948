/*
 * Configures a context-bound loading popup that shows popup_loading on a transparent background
 * and cannot be dismissed by back presses or outside touches.
 */
package com.bribeza.chat.conversation.dialog

import android.content.Context
import com.fruit.vertex.vpn.R
import razerdp.basepopup.BasePopupWindow

class LoadingPopup(context: Context) : BasePopupWindow(context) {
    init {
        setContentView(R.layout.popup_loading)
        setBackPressEnable(false)
        setBackgroundColor(android.graphics.Color.TRANSPARENT)
        setOutSideTouchable(false)
        setOutSideDismiss(false)
    }
}
