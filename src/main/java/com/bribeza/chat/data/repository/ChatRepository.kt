package com.bribeza.chat.data.repository

import com.bribeza.chat.data.ChatDataBase
import com.bribeza.chat.data.ConversationEntity
import com.bribeza.chat.data.MessageEntity
import com.bribeza.chat.data.PagePhotoEntity
import com.bribeza.chat.data.PhotoBatchRecordEntity
import com.bribeza.chat.data.SDTaskRecord
import com.bribeza.chat.data.entity.ChatConversation
import com.bribeza.chat.data.entity.ChatConversationsCombo
import com.bribeza.chat.data.entity.ChatMessageInfo
import com.bribeza.chat.data.request.ChatEmptyRequest
import com.bribeza.chat.data.request.ConversationRequest
import com.bribeza.chat.data.request.InspirationRequest
import com.bribeza.chat.data.request.SensitiveRequest
import com.bribeza.chat.data.request.TaskRequest
import com.bribeza.chat.data.request.Txt2ImgRequest
import com.bribeza.chat.data.response.AiArtInspirationResponse
import com.bribeza.chat.data.response.ChatConfigResponse
import com.bribeza.chat.data.response.ChatItem
import com.bribeza.chat.data.response.ChatRoleResponse
import com.bribeza.chat.data.response.SensitiveCheckResponse
import com.bribeza.chat.data.response.SuggestMessageResponse
import com.bribeza.chat.data.response.Txt2ImgResponse
import com.bribeza.networklibrary.http.librequest.BaseRequest
import com.bribeza.networklibrary.http.librequest.RequestClient
import com.bribeza.networklibrary.initializer.core.NetworkInitializer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** A chat call that failed: [code] as the request client gives it (-17 offline, -11 failed...). */
class ChatApiException(val code: Int, message: String?) : IOException("chat call failed ($code): $message")

/**
 * The chat's data: the backend's chat calls (all POST to the business host, answers in the
 * request client's envelope) and the conversations and messages kept in chat_database.
 */
class ChatRepository private constructor() {

    private val gson = Gson()
    private val itemListType = object : TypeToken<List<ChatItem>>() {}.type

    /** Work that outlives the screen that started it (telling the backend of a conversation). */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val dao get() = ChatDataBase.getDatabase().chatDao()

    // region backend

    /** POSTs [body] to the chat [path] of the business host; the answer's data as [cls]. */
    private suspend fun <T> post(path: String, body: BaseRequest, cls: Class<T>): T =
        suspendCancellableCoroutine { continuation ->
            val url = NetworkInitializer.config().baseUrl() + path
            RequestClient.getInstance().post(url, body, cls) { result ->
                val data = result.getData()
                if (result.isSuccess() && data != null) {
                    continuation.resume(data)
                } else {
                    continuation.resumeWithException(ChatApiException(result.getCode(), result.getMessage()))
                }
            }
        }

    suspend fun chatConfig(): ChatConfigResponse =
        post(PATH_CONFIG, ChatEmptyRequest(), ChatConfigResponse::class.java)

    fun roleListFlow(): Flow<ChatRoleResponse> = flow {
        emit(post(PATH_ROLES, ChatEmptyRequest(), ChatRoleResponse::class.java))
    }

    fun suggestMessageFlow(): Flow<SuggestMessageResponse> = flow {
        emit(post(PATH_SUGGESTIONS, ChatEmptyRequest(), SuggestMessageResponse::class.java))
    }

    suspend fun txt2Img(request: Txt2ImgRequest): Txt2ImgResponse =
        post(PATH_TXT2IMG, request, Txt2ImgResponse::class.java)

    suspend fun queryTask(taskId: String): SDTaskRecord =
        post(PATH_TASK, TaskRequest(taskId), SDTaskRecord::class.java)

    suspend fun checkSensitive(text: String): SensitiveCheckResponse =
        post(PATH_SENSITIVE, SensitiveRequest(text), SensitiveCheckResponse::class.java)

    suspend fun inspirations(tagId: String): AiArtInspirationResponse =
        post(PATH_INSPIRATIONS, InspirationRequest(tagId), AiArtInspirationResponse::class.java)

    // endregion

    // region conversations

    /**
     * Stores a new conversation with the role and tells the backend of it in the background (a
     * failure there leaves the stored conversation in place).
     */
    suspend fun createConversation(title: String, roleId: String, conversationId: String) {
        dao.insertConversation(ConversationEntity(conversationId = conversationId, characterId = roleId, title = title))
        scope.launch {
            runCatching {
                post(PATH_CONVERSATION, ConversationRequest(conversationId, roleId, title), Any::class.java)
            }
        }
    }

    /** The role's conversations, oldest first, each with its messages in order. */
    suspend fun getConversations(roleId: String): List<ChatConversationsCombo> {
        return dao.conversationsOfRole(roleId).map { conversation ->
            ChatConversationsCombo(
                ChatConversation(
                    conversationId = conversation.conversationId,
                    character_id = conversation.characterId,
                    title = conversation.title,
                    createTime = conversation.createTime
                ),
                dao.messagesOf(conversation.conversationId).map { toMessage(it) }
            )
        }
    }

    /** Gives an untitled conversation a title made from its first question. */
    suspend fun setTitleIfEmpty(conversationId: String, question: String) {
        dao.setTitleIfEmpty(conversationId, question.trim().take(TITLE_LENGTH), System.currentTimeMillis())
    }

    /** Stores a message; for one already stored under its uuid, its state and items are updated. */
    suspend fun saveMessage(message: ChatMessageInfo) {
        if (dao.countMessage(message.uuid) > 0) {
            dao.updateMessageState(message.uuid, message.state)
            dao.updateMessageItems(message.uuid, gson.toJson(message.messageItems))
        } else {
            dao.insertMessage(toEntity(message))
        }
        dao.touchConversation(message.conversationId, System.currentTimeMillis())
    }

    suspend fun updateMessageState(uuid: String, state: String) {
        dao.updateMessageState(uuid, state)
    }

    suspend fun updateMessageItems(uuid: String, items: List<ChatItem>) {
        dao.updateMessageItems(uuid, gson.toJson(items))
    }

    private fun toEntity(message: ChatMessageInfo) = MessageEntity(
        id = message.id,
        uuid = message.uuid,
        conversationId = message.conversationId,
        from = message.from,
        state = message.state,
        question = message.question,
        extra = message.extra,
        answerOfInput = message.answerOfInput,
        messageItems = gson.toJson(message.messageItems),
        recordCreateTime = message.recordCreateTime.time,
        photoCreateTime = message.photoCreateTime,
    )

    private fun toMessage(entity: MessageEntity) = ChatMessageInfo(
        id = entity.id,
        uuid = entity.uuid,
        conversationId = entity.conversationId,
        messageItems = runCatching { gson.fromJson<List<ChatItem>>(entity.messageItems, itemListType) }
            .getOrNull() ?: arrayListOf(),
        from = entity.from,
        state = entity.state,
        question = entity.question,
        extra = entity.extra,
        answerOfInput = entity.answerOfInput,
        recordCreateTime = Date(entity.recordCreateTime),
        photoCreateTime = entity.photoCreateTime,
    )

    // endregion

    // region photos

    /** Adds a photo of the role to its album (once per URL) and returns the album, newest first. */
    suspend fun addPagePhoto(roleId: String, url: String): List<String> {
        val album = dao.pagePhotosOf(roleId).map { it.url }
        if (!album.contains(url)) {
            dao.insertPagePhoto(PagePhotoEntity(roleId = roleId, url = url))
            return listOf(url) + album
        }
        return album
    }

    /** Records a picture task that was started. */
    suspend fun saveTask(taskId: String, prompt: String, ratio: String, inspirationId: String) {
        dao.saveBatchRecord(
            PhotoBatchRecordEntity(taskId = taskId, prompt = prompt, ratio = ratio, inspirationId = inspirationId, state = "running")
        )
    }

    /** Records the outcome of a picture task. */
    suspend fun finishTask(record: SDTaskRecord) {
        dao.updateBatchRecord(record.taskId, record.state, gson.toJson(record.urls))
    }

    /** A finished task as recorded, or null when it is unknown or still running. */
    suspend fun finishedTask(taskId: String): SDTaskRecord? {
        val record = dao.batchRecord(taskId) ?: return null
        if (record.state == "running") return null
        val urls = runCatching { gson.fromJson<List<String>>(record.urls, object : TypeToken<List<String>>() {}.type) }
            .getOrNull() ?: emptyList()
        return SDTaskRecord(taskId = record.taskId, process = if (record.state == "success") 100 else 0, urls = urls, state = record.state)
    }

    // endregion

    companion object {
        const val PATH_CONFIG = "/chat/config"
        const val PATH_ROLES = "/chat/roles"
        const val PATH_SUGGESTIONS = "/chat/suggestions"
        const val PATH_CONVERSATION = "/chat/conversation"
        const val PATH_TXT2IMG = "/chat/txt2img"
        const val PATH_TASK = "/chat/task"
        const val PATH_SENSITIVE = "/chat/sensitive"
        const val PATH_INSPIRATIONS = "/chat/inspirations"

        private const val TITLE_LENGTH = 40

        private val shared by lazy { ChatRepository() }

        fun getInstance(): ChatRepository = shared
    }
}
