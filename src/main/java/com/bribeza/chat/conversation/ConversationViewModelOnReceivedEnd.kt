package com.bribeza.chat.conversation

import com.bribeza.chat.data.entity.ChatMessageInfo

internal suspend fun ConversationViewModel.onReceivedEnd(
    newMessages: List<ChatMessageInfo>,
    conversationId: String,
    question: String,
) {
    isGenerating = false
    // Copy the current list so that assigning it back gives observers a new list. An empty list is
    // used when there is no value.
    val currentMessages = messageList.value?.toMutableList() ?: mutableListOf()
    // The reply placeholder ("wait", or the streamed "generating" entry) gives way to the stored reply.
    currentMessages.removeAll { it.from == "wait" || it.state == "generating" }
    currentMessages.addAll(newMessages)
    // A title is generated only when the last message is complete after the append. Nothing
    // happens on an empty list.
    currentMessages.lastOrNull()?.let {
        if (it.isComplete()) {
            generateTitle(conversationId, question)
        }
    }
    messageList.value = currentMessages
}
