package com.bribeza.chat.data.request

import com.google.gson.annotations.SerializedName

/**
 * Body of a chat/send call: the question, the conversation [id] and the role. [history] carries
 * the lines that opened a new conversation (the role's prologue) on its first question, so the
 * backend knows what the role already said.
 */
data class ChatParams(
    @SerializedName("question")
    val question: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("roleId")
    val roleId: String,
    @SerializedName("history")
    val history: List<String>? = null,
)
