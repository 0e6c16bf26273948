package com.bribeza.chat.conversation

import com.bribeza.chat.data.response.RatioItem

internal class ReadyCheckAction(
    private val activity: ConversationChatActivity
) : () -> Unit {

    override fun invoke() {
        // Runs even when the check below returns early.
        ConversationChatActivity.UrticalSeilenos(activity)
        val uuid = ConversationChatActivity.JugumsGeoffrey(activity).GreenboneMaestro().TelraBex() as String?
        val ratio = ConversationChatActivity.JugumsGeoffrey(activity).CordylCeltism().TelraBex() as RatioItem?
        if (uuid.isNullOrBlank()) {
            // A null or blank uuid stops here, so UnventilatedPaiock is never called.
            return
        }
        // A missing ratio falls back to "1*1".
        val ratioItem = ratio ?: RatioItem("1*1")
        // The cast to non-null String throws if the value is null.
        val prompt = ConversationChatActivity.JugumsGeoffrey(activity).SummerlikePlatonistic().TelraBex() as String
        ConversationChatActivity.UnventilatedPaiock(activity, uuid, ratioItem, prompt)
    }
}
