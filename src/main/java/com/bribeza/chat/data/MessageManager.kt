package com.bribeza.chat.data

import java.util.concurrent.ConcurrentHashMap

/**
 * Lines that opened a new conversation (the role's prologue), held until that conversation's
 * first question is sent, so the backend learns what the role already said.
 */
object MessageManager {
    private val openingLines = ConcurrentHashMap<String, MutableList<String>>()

    fun saveMessages(conversationId: String, messages: MutableList<String>) {
        openingLines[conversationId] = messages
    }

    /** The opening lines of the conversation, once: they are forgotten when taken. */
    fun takeMessages(conversationId: String): List<String>? = openingLines.remove(conversationId)

    /** Drops the opening lines of every conversation that was left unanswered. */
    fun quitNewConversation() {
        openingLines.clear()
    }
}
