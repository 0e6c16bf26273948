package com.bribeza.chat.conversation.dialog

import TelraBex.PanedUpstrokes.IleocaecumExamplar.IleocaecumExamplar_2
import androidx.fragment.app.Fragment
import razerdp.basepopup.BasePopupWindow

/**
 * Back press and outside taps are ignored, so this popup closes only when code dismisses it.
 */
class FragmentLoadingPopup(fragment: Fragment) : BasePopupWindow(fragment) {
    init {
        setContentView(IleocaecumExamplar_2.popup_loading)
        setBackPressEnable(false)
        setBackgroundColor(android.R.color.transparent)
        setOutSideTouchable(false)
        setOutSideDismiss(false)
    }
}
