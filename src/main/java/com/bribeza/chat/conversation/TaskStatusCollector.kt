/*
 * Reacts to a stream of task records. The first emission of any status launches a coroutine that
 * queries the task by id and feeds every result back into this same collector. Later loading
 * records push progress into the conversation view model. A success loads the first url into the
 * activity's image view, refreshes the matching chat row, and shows the success banner for ten
 * seconds if that row is off screen. An error marks the task "fail". The Ref.BooleanRef is shared
 * with the caller, so all collectors built on one ref start at most one follow between them.
 */
package com.bribeza.chat.conversation

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bribeza.chat.data.Resource
import com.bribeza.chat.data.SDTaskRecord
import com.bribeza.chat.data.Status
import com.bribeza.chat.data.response.RatioItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * 任务状态收集器
 */
internal class TaskStatusCollector(
    private val firstEmission: Ref.BooleanRef,
    private val observe: Boolean,
    private val activity: ConversationChatActivity,
    private val chatId: String,
    private val ratio: RatioItem,
    private val type: String,
    private val sessionId: String
) : FlowCollector<Resource<SDTaskRecord>> {

    /**
     * The shared flag is cleared on the first emission of any status, so the task is followed
     * only once per flag.
     */
    override suspend fun emit(value: Resource<SDTaskRecord>) {
        when (value.status) {
            Status.SUCCESS -> {
                if (firstEmission.element) {
                    firstEmission.element = false

                    // The flag is already cleared here, so a first emission without a record never
                    // starts following.
                    val taskId = value.data?.taskId
                    if (taskId != null) {
                        if (!observe) {
                            follow(taskId)
                        } else {
                            follow(taskId)
                        }
                    }
                }

                // This runs on every success, including the first, so one record can both start
                // following and show its picture.
                val task = value.data
                if (task != null && task.urls.isNotEmpty()) {
                    Glide.with(activity)
                        .load(task.urls.first())
                        .into(activity.binding.imageView)

                    // An index of -1 means no chat item matched the task id; nothing is refreshed
                    // or announced then.
                    val index = activity.conversationViewModel
                        .updateAiArtImage(task.taskId, task.urls.first())

                    if (index != -1) {
                        activity.chatAdapter.notifyItemChanged(index)

                        // The chat recycler must use a LinearLayoutManager, or this cast throws
                        // ClassCastException.
                        val layoutManager =
                            activity.binding.chatRecycler.layoutManager as LinearLayoutManager
                        val first = layoutManager.findFirstVisibleItemPosition()
                        val last = layoutManager.findLastVisibleItemPosition()

                        // With rows 3..8 visible, index 12 shows the banner, but index 5 is
                        // already on screen, so no banner is shown.
                        if (index !in (first..last)) {
                            // The banner coroutine runs in the activity's lifecycle scope, so it
                            // is cancelled with the activity; 1000 * 10 ms is ten seconds.
                            activity.lifecycleScope.launch {
                                activity.binding.taskSuccess.visibility = View.VISIBLE
                                delay(1000 * 10)
                                activity.binding.taskSuccess.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            Status.LOADING -> {
                if (firstEmission.element) {
                    firstEmission.element = false

                    val taskId = value.data?.taskId
                    if (taskId != null) {
                        if (!observe) {
                            follow(taskId)
                        } else {
                            follow(taskId)
                        }
                    }
                } else {
                    // Only loading records after the first push progress; the first one only
                    // starts following.
                    val task = value.data
                    if (task != null) {
                        val taskId = task.taskId
                        val process = task.process
                        activity.conversationViewModel.updateAiArtExtra(taskId, process)
                    }
                }
            }

            Status.ERROR -> {
                if (firstEmission.element) {
                    firstEmission.element = false

                    val taskId = value.data?.taskId
                    if (taskId != null) {
                        if (!observe) {
                            follow(taskId)
                        } else {
                            follow(taskId)
                        }
                    }
                }

                // Every error with a task id marks the task failed, whether or not it was the
                // first emission.
                val taskId = value.data?.taskId
                if (taskId != null) {
                    activity.conversationViewModel.updateAiArtState(taskId, "fail")
                }
            }

            else -> {}
        }
    }

    /** Follows the task with this collector (its progress, then its picture or failure). */
    private fun follow(taskId: String) {
        // Collecting into this same instance sends query results back through emit, where the
        // cleared flag stops a second follow from starting.
        activity.lifecycleScope.launch {
            activity.aiArtViewModel.queryTask(taskId).collect(this@TaskStatusCollector)
        }
    }
}
