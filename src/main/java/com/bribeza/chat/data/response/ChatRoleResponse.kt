package com.bribeza.chat.data.response

import com.google.gson.annotations.SerializedName

/** The role list, from the backend (chat/roles), the stored copy or the bundled asset. */
data class ChatRoleResponse(
    @SerializedName("chatList")
    val chatList: ArrayList<RoleItem> = arrayListOf(),
)
