package com.bribeza.chat.model

import com.bribeza.chat.data.response.RoleItem
import com.google.gson.annotations.SerializedName

/**
 * One entry of the user's chat list: a role the user talks to, its last message and unread
 * count. [sort] ranks pinned entries first (higher first); [roleInfo] is attached from the role
 * list when loaded.
 */
data class ChatUserInfo(
    @SerializedName("roleId")
    val roleId: String = "",
    @SerializedName("lastMessageTime")
    var lastMessageTime: Long = 0,
    @SerializedName("lastMessage")
    var lastMessage: String = "",
    @SerializedName("createdTime")
    val createdTime: Long = 0,
    @SerializedName("unreadCount")
    var unreadCount: Int = 0,
    @SerializedName("roleInfo")
    var roleInfo: RoleItem? = null,
    @SerializedName("sort")
    var sort: Int = 0,
)

/** The stored chat list. */
data class ChatUserResponse(
    @SerializedName("userList")
    val userList: MutableList<ChatUserInfo> = mutableListOf(),
)
