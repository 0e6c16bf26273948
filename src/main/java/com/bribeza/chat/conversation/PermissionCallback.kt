/*
 * Runs the given action when PermissionUtils reports the permission granted; a denial is silently
 * ignored.
 */
package com.bribeza.chat.conversation

import com.blankj.utilcode.util.PermissionUtils

class PermissionCallback(
    private val action: () -> Unit
) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        action.invoke()
    }

    override fun onDenied() {
        // no-op
    }
}
