package com.bribeza.chat.conversation

import android.content.Context
import android.os.Bundle

/**
 * Events of the chat screen that ChatEventLogger has no helper for, sent the same way: event
 * e_qr_core_action with e_action (and e_category where there is one).
 */
object ChatTracker {
    private fun log(context: Context, action: String, category: String? = null) {
        val bundle = Bundle()
        bundle.putString("e_action", action)
        if (category != null) {
            bundle.putString("e_category", category)
        }
        ChatEventLogger.logEvent(context, "e_qr_core_action", bundle)
    }

    fun onClose(context: Context) = log(context, "close_chat")

    /** The typed text is not sent, only its length. */
    fun onSend(context: Context, text: String) = log(context, "send_message", text.length.toString())

    fun onRecommendClick(context: Context) = log(context, "click_recommend_message")

    fun onEntrance(context: Context, entrance: String) = log(context, "enter_chat", entrance)
}
