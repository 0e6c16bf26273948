/*
 * Shows taskBeingGenerated, hides it again five seconds later through a coroutine, and sets its
 * click listener. The listener searches the messages when tapped, not when it is set.
 */
package com.bribeza.chat.conversation

import android.view.View

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

internal class ScrollToAiArtAction(
    private val activity: ConversationChatActivity
) : () -> Unit {

    override fun invoke() {
        // Scrolls to the most recent AI art message
        val scrollToAiArtListener = View.OnClickListener {
            var index = activity.chatAdapter.messages.size - 1
            while (index >= 0) {
                val chatItemNew = activity.chatAdapter.messages[index--]
                // Messages with no messageItems are skipped, even if they come from server_ai_art.
                if (chatItemNew.messageItems.isNotEmpty()) {
                    val messageItem = chatItemNew.messageItems.first()
                    if (chatItemNew.from == "server_ai_art") {
                        // index was decremented when read, so index + 1 is the match's position: a
                        // hit at 7 leaves index at 6.
                        activity.binding.chatRecycler.scrollToPosition(index + 1)
                        return@OnClickListener
                    }
                }
            }
        }
        activity.binding.taskBeingGenerated.visibility = View.VISIBLE
        activity.lifecycleScope.launch {
            hideTaskAfterDelay(activity)
        }
        activity.binding.taskBeingGenerated.setOnClickListener(scrollToAiArtListener)
    }
}
