/*
 * Launches savePicture in the activity's lifecycleScope, so saving is cancelled if the activity is
 * destroyed.
 */
package com.bribeza.chat.conversation

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

internal val SaveAction: (ConversationChatActivity, String) -> Unit = { activity, url ->
    activity.lifecycleScope.launch {
        savePicture(url)
    }
}
