/*
 * Shows the task-success banner for ten seconds, then hides it, suspending the caller meanwhile.
 */
package com.bribeza.chat.conversation

import android.view.View
import kotlinx.coroutines.delay

/**
 * 任务成功眨眼
 */
internal suspend fun ConversationChatActivity.blinkTaskSuccess() {
    binding.taskSuccess.visibility = View.VISIBLE
    delay(1000 * 10)
    binding.taskSuccess.visibility = View.GONE
}
