/*
 * Lambda that creates a new ConversationChatAdapter each time it is invoked.
 */
package com.bribeza.chat.conversation

internal val AdapterFactory: () -> ConversationChatAdapter = {
    ConversationChatAdapter()
}
