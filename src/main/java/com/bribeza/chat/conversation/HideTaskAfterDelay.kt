/*
 * Waits five seconds, then hides taskBeingGenerated; cancelling the coroutine first skips the
 * hiding.
 */
package com.bribeza.chat.conversation

import android.view.View

import kotlinx.coroutines.delay

internal suspend fun hideTaskAfterDelay(activity: ConversationChatActivity) {
    delay(5000)
    activity.binding.taskBeingGenerated.visibility = View.GONE
}
