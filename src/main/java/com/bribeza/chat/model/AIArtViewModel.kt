package com.bribeza.chat.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribeza.chat.conversation.ChatSettings
import com.bribeza.chat.data.Resource
import com.bribeza.chat.data.SDTaskRecord
import com.bribeza.chat.data.UserRoleListManager
import com.bribeza.chat.data.repository.ChatRepository
import com.bribeza.chat.data.request.Txt2ImgRequest
import com.bribeza.chat.data.response.AiArtInspiration
import com.bribeza.chat.data.response.RatioItem
import com.bribeza.chat.data.response.SensitiveCheckResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * State of the picture prompt (the text, the chosen ratio and inspiration) and the picture tasks.
 *
 * A task is started with chat/txt2img and followed with chat/task every [POLL_MS] until it
 * succeeds or fails; its flow emits LOADING with the progress, then SUCCESS with the pictures or
 * ERROR. A task that cannot be started emits only ERROR, with no task id.
 */
class AIArtViewModel : ViewModel() {

    private val repository get() = ChatRepository.getInstance()

    private val prompt = MutableLiveData("")
    private val inspirationId = MutableLiveData("")
    private val ratios = MutableLiveData<List<RatioItem>>(ChatSettings.txt2imgAspectRatio)
    private val selectedRatio = MutableLiveData(ChatSettings.txt2imgAspectRatio.firstOrNull() ?: RatioItem.defaultItem())
    private val inspirations = MutableLiveData<List<AiArtInspiration>>(emptyList())
    private var tagId = ""

    fun promptState(): LiveData<String> = prompt

    fun updatePrompt(text: String) {
        if (prompt.value != text) prompt.value = text
    }

    /** Id of the inspiration the prompt came from; empty when the user wrote it. */
    fun inspirationId(): LiveData<String> = inspirationId

    fun ratios(): LiveData<List<RatioItem>> = ratios

    fun selectedRatio(): LiveData<RatioItem> = selectedRatio

    /** Chooses the ratio; null goes back to the first one offered. */
    fun setSelectedRatio(item: RatioItem?) {
        selectedRatio.value = item ?: ChatSettings.txt2imgAspectRatio.firstOrNull() ?: RatioItem.defaultItem()
    }

    /** The chosen ratios (one at most). */
    fun selectedRatios(): List<RatioItem> = listOfNotNull(selectedRatio.value)

    fun inspirations(): LiveData<List<AiArtInspiration>> = inspirations

    /** Loads the inspirations of the role's tag (the role's sd.tagId). */
    fun selectTag(tagId: String) {
        if (this.tagId == tagId && !inspirations.value.isNullOrEmpty()) return
        this.tagId = tagId
        inspirationId.value = ""
        viewModelScope.launch {
            runCatching { repository.inspirations(tagId).list }
                .onSuccess { inspirations.value = it }
                .onFailure { it.printStackTrace() }
        }
    }

    /** Marks the inspiration the prompt is taken from. */
    fun selectInspiration(item: AiArtInspiration) {
        inspirationId.value = item.id
    }

    /**
     * An inspiration for the "Inspiration" row: a random one of the role's inspirations, other
     * than the current one when there is a choice. It becomes the current inspiration.
     */
    fun selectedInspiration(): AiArtInspiration? {
        val list = inspirations.value.orEmpty()
        val choice = list.filter { it.id != inspirationId.value }.ifEmpty { list }.randomOrNull() ?: return null
        selectInspiration(choice)
        return choice
    }

    /** Asks the backend whether the prompt may be drawn; null when it could not be asked. */
    suspend fun checkSensitive(): SensitiveCheckResponse? =
        runCatching { repository.checkSensitive(prompt.value.orEmpty()) }
            .onFailure { it.printStackTrace() }
            .getOrNull()

    /** Starts drawing [content] (the current prompt when null) and follows the task. */
    fun txt2Img(inspirationId: String, ratio: RatioItem, content: String? = null): Flow<Resource<SDTaskRecord>> = flow {
        val text = content ?: prompt.value.orEmpty()
        val role = UserRoleListManager.getCurrentRoleItem()
        val taskId = runCatching {
            repository.txt2Img(
                Txt2ImgRequest(
                    prompt = text,
                    ratio = ratio.radio,
                    width = ratio.width,
                    height = ratio.height,
                    inspirationId = inspirationId,
                    roleId = role?.roleId.orEmpty(),
                    styleId = role?.sd?.styleId.orEmpty(),
                )
            ).taskId
        }.getOrNull()
        if (taskId.isNullOrBlank()) {
            emit(Resource.error("the picture could not be started"))
            return@flow
        }
        runCatching { repository.saveTask(taskId, text, ratio.radio, inspirationId) }
        emit(Resource.loading(SDTaskRecord(taskId = taskId)))
        follow(taskId)
    }

    /** Follows each of the tasks (pictures that were still being drawn). */
    fun queryTasks(taskIds: List<String>): List<Flow<Resource<SDTaskRecord>>> = taskIds.map { queryTask(it) }

    /** Follows one task until it ends. */
    fun queryTask(taskId: String): Flow<Resource<SDTaskRecord>> = flow {
        val recorded = runCatching { repository.finishedTask(taskId) }.getOrNull()
        if (recorded != null) {
            emit(if (recorded.state == "success") Resource.success(recorded) else Resource.error("the picture failed", recorded))
            return@flow
        }
        follow(taskId)
    }

    private suspend fun kotlinx.coroutines.flow.FlowCollector<Resource<SDTaskRecord>>.follow(taskId: String) {
        var failures = 0
        while (true) {
            delay(POLL_MS)
            val record = runCatching { repository.queryTask(taskId) }.getOrElse {
                failures++
                if (failures >= MAX_FAILURES) {
                    emit(Resource.error(it.message, SDTaskRecord(taskId = taskId, state = "fail")))
                    return
                }
                null
            } ?: continue
            failures = 0
            when (record.state) {
                "success" -> {
                    runCatching { repository.finishTask(record) }
                    emit(Resource.success(record.copy(taskId = taskId, process = 100)))
                    return
                }
                "fail" -> {
                    runCatching { repository.finishTask(record.copy(taskId = taskId)) }
                    emit(Resource.error("the picture failed", record.copy(taskId = taskId)))
                    return
                }
                else -> emit(Resource.loading(record.copy(taskId = taskId)))
            }
        }
    }

    companion object {
        const val POLL_MS = 2000L

        /** Failed asks in a row after which a task counts as failed. */
        const val MAX_FAILURES = 5
    }
}
