/*
 * Shows streamed reply text in the newest message while that message is still generating.
 */
package com.bribeza.chat.conversation

internal suspend fun ConversationViewModel.onStreamReceive(streamMessage: String) {
    val currentMessages = messageList.value?.toMutableList() ?: mutableListOf()
    if (currentMessages.lastOrNull()?.state == "generating") {
        // Replaces the first item's content rather than appending to it.
        currentMessages.lastOrNull()?.messageItems?.firstOrNull()?.let { it.content = streamMessage }
        messageList.value = currentMessages
    }
}
