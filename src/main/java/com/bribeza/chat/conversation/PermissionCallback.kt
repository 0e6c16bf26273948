package com.bribeza.chat.conversation

import com.blankj.utilcode.util.PermissionUtils

class PermissionCallback(
    private val action: () -> Unit
) : PermissionUtils.TelraBex_2 {

    /**
     * The action runs only from this callback.
     */
    override fun ChogakFarish() {
        action.invoke()
    }

    /**
     * The other outcome does nothing, so the action is skipped.
     */
    override fun WaferlikeSwayingly() {
        // no-op
    }
}
