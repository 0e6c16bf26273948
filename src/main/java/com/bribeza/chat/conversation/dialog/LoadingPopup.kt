package com.bribeza.chat.conversation.dialog

import TelraBex.PanedUpstrokes.IleocaecumExamplar.IleocaecumExamplar_2
import android.content.Context
import razerdp.basepopup.BasePopupWindow

/**
 * This matches FragmentLoadingPopup but is built from a Context, and it closes only when code
 * dismisses it.
 */
class LoadingPopup(context: Context) : BasePopupWindow(context) {
    init {
        setContentView(IleocaecumExamplar_2.popup_loading)
        setBackPressEnable(false)
        setBackgroundColor(android.R.color.transparent)
        setOutSideTouchable(false)
        setOutSideDismiss(false)
    }
}
