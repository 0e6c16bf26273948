package com.bribeza.chat.conversation

import com.bribeza.chat.data.response.RatioItem

internal class ReadyCheckAction(
    private val activity: ConversationChatActivity
) : () -> Unit {

    override fun invoke() {
        // Runs even when the check below returns early.
        activity.showGenerateImageAd()
        val prompt = activity.aiArtViewModel.promptState().value
        val ratio = activity.aiArtViewModel.selectedRatio().value
        if (prompt.isNullOrBlank()) {
            // A null or blank prompt stops here, so nothing is sent.
            return
        }
        // A missing ratio falls back to "1:1".
        val ratioItem = ratio ?: RatioItem("1:1")
        // The cast to non-null String throws if the value is null.
        val inspirationId = activity.aiArtViewModel.inspirationId().value as String
        activity.sendAiArtMessage(prompt, ratioItem, inspirationId)
    }
}
