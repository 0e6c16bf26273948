package com.bribeza.chat.conversation

import androidx.lifecycle.viewModelScope
import com.bribeza.chat.data.entity.ChatConversation
import com.bribeza.chat.data.entity.ChatConversationsCombo
import com.bribeza.chat.data.entity.ChatMessageInfo
import com.bribeza.chat.data.repository.ChatRepository
import com.bribeza.chat.data.response.ChatItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
 * The coroutine bodies ConversationViewModel launches: the replies of MessageHelper and the
 * database writes of its entries.
 */

/** Listens for the reply to [question], whose placeholder has the uuid [serviceMessageUuid]. */
internal fun sendMessageToServerCallback(
    viewModel: ConversationViewModel,
    conversation: ChatConversation,
    serviceMessageUuid: String,
    question: String,
): MessageHelper.Callback = object : MessageHelper.Callback {
    override fun onStream(text: String) {
        viewModel.viewModelScope.launch(Dispatchers.Main, block = onStreamReceiveBlock(viewModel, text))
    }

    override fun onReceived(message: String, conversationId: String) {
    }

    override fun onEnd(conversationId: String, messages: List<ChatMessageInfo>) {
        MessageHelper.unregister(viewModel.currentRole.roleId)
        viewModel.viewModelScope.launch(
            Dispatchers.Main,
            block = onReceivedEndBlock(viewModel, messages, conversation.conversationId, question)
        )
    }

    override fun onError(conversationId: String) {
        MessageHelper.unregister(viewModel.currentRole.roleId)
        viewModel.onMessageReceivedError(question, conversation.conversationId)
    }

    override fun onStart() {
        // The placeholder carries the question while it waits, so that a screen closed meanwhile
        // can still record what was being answered.
        val messages = viewModel.messageList.value ?: return
        messages.lastOrNull { it.uuid == serviceMessageUuid }?.answerOfInput = question
    }
}

/**
 * Shows streamed reply text: the first piece turns the "wait" placeholder into a "generating"
 * reply (same uuid), then each piece replaces that reply's text.
 */
internal fun onStreamReceiveBlock(
    viewModel: ConversationViewModel,
    text: String,
): suspend CoroutineScope.() -> Unit = {
    val messages = viewModel.messageList.value.orEmpty()
    val last = messages.lastOrNull()
    if (last != null && last.from == "wait") {
        val generating = ChatMessageInfo(
            uuid = last.uuid,
            conversationId = last.conversationId,
            messageItems = arrayListOf(ChatItem(messageType = "text", content = "")),
            from = "server",
            state = "generating",
            answerOfInput = last.answerOfInput,
        )
        viewModel.messageList.value = messages.dropLast(1) + generating
    }
    viewModel.onStreamReceive(text)
}

internal fun onReceivedEndBlock(
    viewModel: ConversationViewModel,
    messages: List<ChatMessageInfo>,
    conversationId: String,
    question: String,
): suspend CoroutineScope.() -> Unit = {
    viewModel.onReceivedEnd(messages, conversationId, question)
}

internal suspend fun updateAiArtMessageStateBlock(message: ChatMessageInfo, state: String) {
    runCatching { ChatRepository.getInstance().updateMessageState(message.uuid, state) }
}

internal suspend fun modifyAiArtMessageImageBlock(message: ChatMessageInfo, item: ChatItem) {
    runCatching { ChatRepository.getInstance().updateMessageItems(message.uuid, message.messageItems) }
}

internal suspend fun updateAiArtMessageTaskIdBlock(message: ChatMessageInfo, item: ChatItem) {
    runCatching { ChatRepository.getInstance().updateMessageItems(message.uuid, message.messageItems) }
}

/** Loads the role's conversations (see loadConversations). */
internal suspend fun ConversationViewModel.initConversationBlock(
    roleId: String,
    callback: (List<ChatConversationsCombo>?) -> Unit,
    newMessageList: MutableList<ChatMessageInfo>,
) {
    runCatching { loadConversations(roleId, callback, newMessageList) }
        .onFailure { it.printStackTrace() }
}

internal suspend fun insertMessageBlock(message: ChatMessageInfo) {
    runCatching { ChatRepository.getInstance().saveMessage(message) }
}
