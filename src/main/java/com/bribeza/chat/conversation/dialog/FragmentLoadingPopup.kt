/*
 * Configures a fragment-bound loading popup that shows popup_loading on a transparent background
 * and ignores back presses and outside touches.
 */
package com.bribeza.chat.conversation.dialog

import androidx.fragment.app.Fragment
import com.fruit.vertex.vpn.R
import razerdp.basepopup.BasePopupWindow

class FragmentLoadingPopup(fragment: Fragment) : BasePopupWindow(fragment) {
    init {
        setContentView(R.layout.popup_loading)
        setBackPressEnable(false)
        setBackgroundColor(android.graphics.Color.TRANSPARENT)
        setOutSideTouchable(false)
        setOutSideDismiss(false)
    }
}
