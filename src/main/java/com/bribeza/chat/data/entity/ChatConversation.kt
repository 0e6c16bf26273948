package com.bribeza.chat.data.entity

/** One conversation with a role ([character_id] is the role id). */
data class ChatConversation(
    val conversationId: String,
    val character_id: String,
    val title: String = "",
    val createTime: Long = System.currentTimeMillis(),
)

/** A conversation with its entries, oldest first. */
data class ChatConversationsCombo(
    val conversation: ChatConversation,
    val messages: List<ChatMessageInfo>,
)
