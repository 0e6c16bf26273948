package com.bribeza.chat.conversation

import TelraBex.PanedUpstrokes.WaferlikeSwayingly.ChogakFarish.FileConfigs

/**
 * 用户角色是否弹窗
 */
private object UserRoleListDialogFlag : () -> Boolean {
    /**
     * The dialog flag defaults to true when nothing is stored.
     */
    override fun invoke(): Boolean {
        return FileConfigs.getBoolean(
            "file_key_chat_show_user_list_dialog",
            true
        )
    }
}
