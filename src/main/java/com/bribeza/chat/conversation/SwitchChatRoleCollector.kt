/*
 * Collects a flow of task records and mirrors it into the conversation screen. Loading records
 * push the task's progress into the view model. A successful record with at least one URL shows
 * its first URL in the avatar view, stores it on the matching message, refreshes that row and
 * scrolls to the newest message if the row is off screen.
 */
package com.bribeza.chat.conversation

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bribeza.chat.data.Resource
import com.bribeza.chat.data.SDTaskRecord
import com.bribeza.chat.data.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

private suspend fun collectSwitchChatRole(
    recode: Flow<Resource<SDTaskRecord>>,
    activity: ConversationChatActivity,
) {
    // collect suspends the caller until the flow completes.
    recode.collect {
        when (it.status) {
            Status.LOADING -> {
                it.data?.let { taskRecord ->
                    with(activity) {
                        // Loading records without data are skipped.
                        conversationViewModel.updateAiArtExtra(taskRecord.taskId, taskRecord.process)
                    }
                }
            }
            // 任务队列中的task成功了
            Status.SUCCESS -> {
                val taskRecord = it.data
                // taskId 对应任务队列中的某个AImessage
                if (taskRecord != null && taskRecord.urls.isNotEmpty()) {
                    Glide.with(activity)
                        .load(taskRecord.urls.first())
                        .into(activity.binding.avatarView)
                    // 更新AImessage的url
                    val taskIndex = with(activity) {
                        conversationViewModel.updateAiArtImage(taskRecord.taskId, taskRecord.urls.first())
                    }
                    // -1 means no message matched the taskId, so no row is refreshed or scrolled.
                    if (taskIndex != -1) {
                        with(activity) {
                            chatAdapter.notifyItemChanged(taskIndex)
                            // 如果消息不在可见范围，则直接滑至最新消息
                            binding.chatRecycler.let { realRv ->
                                val layoutManager = realRv.layoutManager as LinearLayoutManager
                                val first = layoutManager.findFirstVisibleItemPosition()
                                val last = layoutManager.findLastVisibleItemPosition()
                                // Example: visible rows 3 to 8 and taskIndex 12 fail this range
                                // check, so the view scrolls.
                                if (!(first <= taskIndex && taskIndex <= last)) {
                                    // Launched in the activity's lifecycleScope, so it is
                                    // cancelled when that scope ends.
                                    lifecycleScope.launch {
                                        scrollToLatest()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}
