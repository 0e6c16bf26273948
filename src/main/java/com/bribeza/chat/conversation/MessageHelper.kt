package com.bribeza.chat.conversation

import app.sdk.base.http.stream.StreamListener
import com.bribeza.chat.data.MessageManager
import com.bribeza.chat.data.entity.ChatMessageInfo
import com.bribeza.chat.data.repository.ChatRepository
import com.bribeza.chat.data.request.ChatParams
import com.bribeza.chat.data.response.ChatItem
import com.bribeza.networklibrary.stream.core.StreamHttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Response
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends the user's questions to the backend (chat/send, answered as a text stream) and hands
 * the reply to whoever listens for the role, one question per role at a time.
 *
 * A question keeps going when its screen goes away: the question and the reply are stored in
 * chat_database when the reply ends, and a screen opened later can ask whether a question is
 * still pending ([isPending], [pendingQuestion]) and listen again ([register]).
 * Every [Callback] call is made on the main thread.
 */
object MessageHelper {
    const val PATH_SEND = "/chat/send"

    interface Callback {
        /** All reply text received so far. */
        fun onStream(text: String)

        /** The whole reply text, right before [onEnd]. */
        fun onReceived(message: String, conversationId: String)

        /** The reply ended; [messages] are the stored reply entries. */
        fun onEnd(conversationId: String, messages: List<ChatMessageInfo>)

        /** No reply: offline, the call failed or the reply was empty. */
        fun onError(conversationId: String)

        /** The question is on its way. */
        fun onStart()
    }

    private class Pending(
        val question: String,
        val conversationId: String,
        val userUuid: String,
        val serverUuid: String,
    ) {
        private val sentAt = Date()

        fun userMessage(state: String) = ChatMessageInfo(
            uuid = userUuid,
            conversationId = conversationId,
            messageItems = arrayListOf(ChatItem(messageType = "text", content = question)),
            from = "user",
            state = state,
            recordCreateTime = sentAt,
        )
    }

    private val pending = ConcurrentHashMap<String, Pending>()
    private val callbacks = ConcurrentHashMap<String, Callback>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Sends [question] of the conversation for the role. When the call ends the user's entry is
     * stored (uuid [userUuid]; state "success", or "fail" without a reply) with the reply (uuid
     * [serverUuid]).
     */
    fun send(
        roleId: String,
        question: String,
        conversationId: String,
        params: ChatParams,
        userUuid: String,
        serverUuid: String,
    ) {
        val request = Pending(question, conversationId, userUuid, serverUuid)
        pending[roleId] = request
        ChatTimesManager.consume()
        scope.launch(Dispatchers.IO) {
            val body = params.copy(history = MessageManager.takeMessages(conversationId))
            val listener = Listener(roleId, request)
            try {
                StreamHttpClient.sendMessage(PATH_SEND, body, listener)
            } catch (e: Exception) {
                // The client could not even be set up (no host config): no reply.
                listener.onResult(-11, e, null)
            }
        }
    }

    /** Listens for the role's replies; replaces an earlier listener of the role. */
    fun register(roleId: String, callback: Callback) {
        callbacks[roleId] = callback
    }

    /** Stops listening for the role; a pending question still goes on. */
    fun unregister(roleId: String) {
        callbacks.remove(roleId)
    }

    fun isPending(roleId: String): Boolean = pending.containsKey(roleId)

    fun pendingQuestion(roleId: String): String? = pending[roleId]?.question

    private fun dispatch(roleId: String, block: (Callback) -> Unit) {
        scope.launch {
            callbacks[roleId]?.let(block)
        }
    }

    private class Listener(private val roleId: String, private val request: Pending) : StreamListener {
        override fun onStart() {
            dispatch(roleId) { it.onStart() }
        }

        override fun onData(text: String, done: Boolean) {
            if (!done) {
                dispatch(roleId) { it.onStream(text) }
                return
            }
            if (text.isBlank()) {
                fail()
                return
            }
            val reply = ChatMessageInfo(
                uuid = request.serverUuid,
                conversationId = request.conversationId,
                messageItems = arrayListOf(ChatItem(messageType = "text", content = text)),
                from = "server",
                state = "success",
                question = request.question,
            )
            scope.launch(Dispatchers.IO) {
                runCatching {
                    ChatRepository.getInstance().saveMessage(request.userMessage("success"))
                    ChatRepository.getInstance().saveMessage(reply)
                }
                finish()
                dispatch(roleId) {
                    it.onReceived(text, request.conversationId)
                    it.onEnd(request.conversationId, listOf(reply))
                }
            }
        }

        override fun onResult(code: Int, error: Throwable?, response: Response?) {
            fail()
        }

        /** Keeps the question, marked failed, and reports the failure. */
        private fun fail() {
            scope.launch(Dispatchers.IO) {
                runCatching { ChatRepository.getInstance().saveMessage(request.userMessage("fail")) }
                finish()
                dispatch(roleId) { it.onError(request.conversationId) }
            }
        }

        private fun finish() {
            pending.remove(roleId, request)
        }
    }
}
