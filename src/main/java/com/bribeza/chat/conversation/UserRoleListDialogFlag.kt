/*
 * Reads the stored user-role dialog flag, returning true when no value has been stored.
 */
package com.bribeza.chat.conversation

import com.bribeza.base.store.KvStore

/**
 * 用户角色是否弹窗
 */
private object UserRoleListDialogFlag : () -> Boolean {
    override fun invoke(): Boolean {
        return KvStore.getBoolean(
            "file_key_chat_show_user_list_dialog",
            true
        )
    }
}
