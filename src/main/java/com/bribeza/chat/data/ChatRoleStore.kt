package com.bribeza.chat.data

import com.bribeza.base.store.KvStore
import com.bribeza.chat.data.response.ChatRoleResponse
import com.bribeza.chat.data.response.RoleItem
import com.bribeza.chat.model.ChatUserResponse
import com.google.gson.Gson

/**
 * Stored copies of the chat's lists, kept as JSON: the role list last fetched, the role the user
 * talked to last, and the user's chat list. A missing or unreadable copy reads as empty.
 */
object ChatRoleStore {
    private const val KEY_ROLE_RESPONSE = "chat_role_response"
    private const val KEY_CURRENT_ROLE = "chat_current_role"
    private const val KEY_CHAT_USERS = "chat_user_list"

    private val gson = Gson()

    private fun <T> read(key: String, cls: Class<T>): T? {
        val json = KvStore.getString(key, "")
        if (json.isEmpty()) return null
        return runCatching { gson.fromJson(json, cls) }.getOrNull()
    }

    fun readRoleResponse(): ChatRoleResponse =
        read(KEY_ROLE_RESPONSE, ChatRoleResponse::class.java) ?: ChatRoleResponse()

    fun saveRoleResponse(response: ChatRoleResponse) {
        KvStore.put(KEY_ROLE_RESPONSE, gson.toJson(response))
    }

    fun readCurrentRole(): RoleItem? = read(KEY_CURRENT_ROLE, RoleItem::class.java)

    fun saveCurrentRole(roleItem: RoleItem) {
        KvStore.put(KEY_CURRENT_ROLE, gson.toJson(roleItem))
    }

    fun readChatUsers(): ChatUserResponse =
        read(KEY_CHAT_USERS, ChatUserResponse::class.java) ?: ChatUserResponse()

    fun saveChatUsers(response: ChatUserResponse) {
        KvStore.put(KEY_CHAT_USERS, gson.toJson(response))
    }
}
