/*
 * Holds the state of one chat screen: the published message list, the known users, the open
 * conversation and the chosen role, which is kept in the SavedStateHandle. A text question is
 * appended with a waiting entry and handed to MessageHelper on an IO coroutine, whose callback
 * later finishes or fails the reply; checkMessage reattaches to a reply still pending for the
 * role. Picture tasks appear as server_ai_art entries keyed by the task id of their first item;
 * onTxt2ImgResult creates them and updateTaskRecord moves them through progress, picture and
 * state. Each change is published at once, and most also hand the changed message to a ...Block
 * function in a main-dispatcher coroutine. The send methods do nothing until currentConversation
 * is set, for example by createNewConversation.
 */
package com.bribeza.chat.conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bribeza.chat.data.IdGenerator
import com.bribeza.chat.data.Resource
import com.bribeza.chat.data.SDTaskRecord
import com.bribeza.chat.data.Status
import com.bribeza.chat.data.ImagePreloader
import com.bribeza.chat.data.entity.ChatConversation
import com.bribeza.chat.data.entity.ChatConversationsCombo
import com.bribeza.chat.data.entity.ChatMessageInfo
import com.bribeza.chat.data.entity.isUserText
import com.bribeza.chat.data.repository.ChatRepository
import com.bribeza.chat.data.request.ChatParams
import com.bribeza.chat.data.response.ChatItem
import com.bribeza.chat.data.response.RatioItem
import com.bribeza.chat.data.response.RoleItem
import com.bribeza.chat.model.ChatUserInfo

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Message state lives in messageList; each update copies the current list, changes the copy and
 * sets it back as the new value.
 */
class ConversationViewModel(private val store: SavedStateHandle) : ViewModel() {
    private val tag = ConversationViewModel::class.java.simpleName

    /**
     * Set to the current time in milliseconds whenever updateUserList replaces the users. Because
     * users is a plain list, observing this value is the only shown way to learn of that change.
     */
    val lastUpdateTime = MutableLiveData(0L)

    /**
     * The send and update methods read value, treat null as an empty list, and set a changed copy.
     * The copy holds the same message objects, so in-place changes to state, url, extra or taskId
     * also show in the previous list.
     */
    internal val messageList = MutableLiveData<List<ChatMessageInfo>>()
    fun getMessages(): LiveData<List<ChatMessageInfo>> = messageList

    /**
     * updateUserList replaces the contents wholesale, and getUserList hands out this same mutable
     * list rather than a snapshot.
     */
    private val users = mutableListOf<ChatUserInfo>()
    fun getUserList() = users

    /**
     * While this is null, sendAiArtPrompt and addAiArtMessage return without doing anything, and
     * sendMessage returns false. createNewConversation sets it only after its repository call
     * inside the coroutine.
     */
    internal var currentConversation: ChatConversation? = null

    /**
     * Set true when a question is sent or a pending one is restored, and false on the receive and
     * error paths. It is written from the IO coroutine, from main-dispatcher coroutines and
     * directly from callbacks.
     */
    var isGenerating: Boolean = false
    /**
     * Backed by the SavedStateHandle key roleInfo, so it survives process recreation. Until a
     * value is set, each read returns a fresh RoleItem() that is not stored.
     */
    var currentRole: RoleItem
        get() {
            return store.get<RoleItem>("roleInfo") ?: RoleItem()
        }
        set(value) {
            store.set("roleInfo", value)
        }

    /**
     * Clearing and refilling keeps the list's identity for holders of getUserList. Only non-empty
     * role icons reach the preloader: icons "a.png", "" and a missing roleInfo preload just a.png.
     */
    fun updateUserList(newList: List<ChatUserInfo>) {
        users.clear()
        users.addAll(newList)
        lastUpdateTime.value = System.currentTimeMillis()
        ImagePreloader.preload(newList.mapNotNull {
            it.roleInfo?.roleIcon?.takeIf { icon -> icon.isNotEmpty() }
        })
    }

    /**
     * Appends a user_ai_art entry carrying the prompt and the ratio, starts its insertion,
     * publishes the list and then runs callback. With no conversation it returns without calling
     * callback.
     */
    fun sendAiArtPrompt(
        prompt: String,
        ratioItem: RatioItem,
        inspirationId: String,
        callback: () -> Unit
    ) {
        val conversation = currentConversation ?: return
        val aiArtMessage = ChatMessageInfo(
            conversationId = conversation.conversationId,
            messageItems = arrayListOf(
                ChatItem(
                    messageType = "text",
                    content = prompt,
                    ratio = ratioItem.radio
                )
            ),
            from = "user_ai_art"
        )
        val list = messageList.value?.toMutableList() ?: mutableListOf()
        list.add(aiArtMessage)
        insertMessage(aiArtMessage)
        messageList.value = list
        callback()
    }

    /**
     * The task id is stored on the first item; that is where every update method below looks for
     * it. The state is fail when the task could not be started (see onTxt2ImgResult).
     */
    fun addAiArtMessage(
        prompt: String,
        ratioItem: RatioItem,
        inspirationId: String,
        taskId: String,
        state: String = "empty",
    ) {
        val conversation = currentConversation ?: return
        val aiArtMessage = ChatMessageInfo(
            conversationId = conversation.conversationId,
            messageItems = arrayListOf(
                ChatItem(
                    messageType = "text",
                    content = prompt,
                    taskId = taskId,
                    ratio = ratioItem.radio,
                    inspirationId = inspirationId
                )
            ),
            from = "server_ai_art",
            state = state,
        )
        val list = messageList.value?.toMutableList() ?: mutableListOf()
        list.add(aiArtMessage)
        insertMessage(aiArtMessage)
        messageList.value = list
    }

    /**
     * Returns the index of the first server_ai_art entry whose first item has taskId, or -1.
     * filterIndexed serves only as a loop: the return inside the lambda leaves the whole function
     * at the first match, so later entries with the same id are left unchanged.
     */
    fun updateAiArtState(taskId: String, state: String): Int {
        val messages = messageList.value?.toMutableList() ?: mutableListOf()
        messages.filterIndexed { index, it ->
            if (it.from == "server_ai_art") {
                val pair = it.messageItems.first()
                if (pair.taskId == taskId) {
                    it.state = state
                    viewModelScope.launch(
                        Dispatchers.Main
                    ) {
                        updateAiArtMessageStateBlock(it, state)
                    }
                    messageList.value = messages
                    return index
                }
            }
            return@filterIndexed false
        }
        return -1
    }

    /**
     * Uses the same search through indexOfFirst. It sets the url on the first item of the first
     * match, launches the image block with that item, publishes the list and returns the index, or
     * -1 when nothing matches.
     */
    fun updateAiArtImage(taskId: String, url: String): Int {
        val messages = messageList.value?.toMutableList() ?: mutableListOf()
        return messages.indexOfFirst {
            if (it.from == "server_ai_art") {
                val pair = it.messageItems.first()
                if (pair.taskId == taskId) {
                    pair.url = url
                    viewModelScope.launch(
                        Dispatchers.Main
                    ) {
                        modifyAiArtMessageImageBlock(it, pair)
                    }
                    messageList.value = messages
                    true
                } else false
            } else false
        }
    }

    /**
     * Progress is stored as text in extra, and a match needs a different value. With extra "40",
     * newExtra 40 matches nothing, does not publish and returns -1. Unlike the other updates, this
     * one launches no block.
     */
    fun updateAiArtExtra(taskId: String, newExtra: Int): Int {
        val messages = messageList.value?.toMutableList() ?: mutableListOf()
        return messages.indexOfFirst {
            if (it.from == "server_ai_art") {
                val pair = it.messageItems.first()
                if (pair.taskId == taskId && it.extra != newExtra.toString()) {
                    it.extra = newExtra.toString()
                    messageList.value = messages
                    true
                } else false
            } else false
        }
    }

    /**
     * Moves an entry from oldTaskId to newTaskId so that later results of the new task reach it.
     * When both ids are equal the id stays the same, but the block is still launched and the list
     * published.
     */
    fun updateAiArtTaskId(oldTaskId: String, newTaskId: String): Int {
        val messages = messageList.value?.toMutableList() ?: mutableListOf()
        return messages.indexOfFirst {
            if (it.from == "server_ai_art") {
                val pair = it.messageItems.first()
                if (pair.taskId == oldTaskId) {
                    pair.taskId = newTaskId
                    viewModelScope.launch(
                        Dispatchers.Main
                    ) {
                        updateAiArtMessageTaskIdBlock(it, pair)
                    }
                    messageList.value = messages
                    true
                } else false
            } else false
        }
    }

    /**
     * The role id is read before the coroutine starts, so a role change after this call does not
     * affect the load. callback goes to initConversationBlock together with a new empty list.
     */
    fun initConversation(
        callback: (List<ChatConversationsCombo>?) -> Unit
    ) {
        val roleId = currentRole.roleId
        val inspirationList = mutableListOf<ChatMessageInfo>()
        viewModelScope.launch(
            Dispatchers.Main
        ) {
            initConversationBlock(roleId, callback, inspirationList)
        }
    }

    /**
     * Appends the question in state empty and a wait entry with an empty item list, each with its
     * own random UUID, then publishes both before the send starts. The service UUID and the
     * question are what the server callback receives.
     */
    fun sendMessage(message: String): Boolean {
        val conversation = currentConversation ?: return false
        val questionList = messageList.value?.toMutableList() ?: ArrayList()
        //send message
        val userUuid = UUID.randomUUID().toString()
        val serviceUuid = UUID.randomUUID().toString()
        questionList.add(
            ChatMessageInfo(
                conversationId = conversation.conversationId,
                messageItems = arrayListOf(
                    ChatItem(
                        messageType = "text",
                        content = message
                    )
                ),
                state = "empty",
                from = "user",
                uuid = userUuid
            )
        )

        //wait
        val answerList = arrayListOf<ChatItem>()
        questionList.add(
            ChatMessageInfo(
                conversationId = conversation.conversationId,
                messageItems = answerList,
                from = "wait",
                uuid = serviceUuid
            )
        )

        messageList.value = questionList

        sendMessageToServer(message, conversation, userUuid, serviceUuid)

        return true
    }

    private fun sendMessageToServer(
        question: String,
        conversation: ChatConversation,
        userMessageUuid: String,
        serviceMessageUuid: String
    ) {
        // This launch uses Dispatchers.IO, unlike the other launches
        // here. isGenerating becomes true only when the block runs.
        viewModelScope.launch(
            Dispatchers.IO
        ) {
            isGenerating = true
            // MessageHelper is used as a single shared value; the local name only shortens the
            // calls.
            val messageHelper = MessageHelper
            // send is called before register registers the callback.
            // currentRole is read again at each use.
            messageHelper.send(
                currentRole.roleId,
                question,
                conversation.conversationId,
                createChatParams(question, conversation.conversationId),
                userMessageUuid,
                serviceMessageUuid
            )

            messageHelper.register(currentRole.roleId,
                sendMessageToServerCallback(this@ConversationViewModel, conversation, serviceMessageUuid, question)
            )
        }
    }

    /**
     * Fire-and-forget: callers publish the list without waiting for insertMessageBlock to finish.
     */
    internal fun insertMessage(message: ChatMessageInfo) {
        viewModelScope.launch(
            Dispatchers.Main
        ) {
            insertMessageBlock(message)
        }
    }

    private fun createChatParams(
        question: String,
        id: String
    ) = ChatParams(question, id, currentRole.roleId)

    /**
     * The id from IdGenerator reaches the repository before currentConversation is replaced. Until
     * that call returns, the send methods still use the previous conversation, or none.
     */
    internal fun createNewConversation(block: (ChatConversation) -> Unit) {
        viewModelScope.launch(
            Dispatchers.Main
        ) {
            val id = IdGenerator.generate()
            ChatRepository.getInstance().createConversation("", currentRole.roleId, id)
            val con = ChatConversation(conversationId = id, character_id = currentRole.roleId)
            currentConversation = con
            block(con)
        }
    }

    /**
     * Ends generation and repairs the tail of the list. A trailing server entry is marked fail. A
     * trailing wait entry becomes a failed server entry that keeps the question, so [user Q, wait]
     * turns into [user Q, server "<roleName> did not respond" (fail)]. Any other tail is left as
     * it is, and the copy is republished unchanged.
     */
    internal fun onMessageReceivedError(question: String, conversationId: String) {
        viewModelScope.launch(
            Dispatchers.Main
        ) {
            isGenerating = false
            // This local list shadows the property, which is why the publish below needs
            // this@ConversationViewModel.messageList.
            val messageList = messageList.value?.toMutableList() ?: mutableListOf()
            //避免出现一直等待
            if (messageList.lastOrNull()?.from == "server") {
                messageList[messageList.size - 1].state = "fail"
            } else if (messageList.lastOrNull()?.from == "wait") {
                messageList.removeLast()
                val messageItems = arrayListOf(
                    ChatItem(
                        messageType = "text",
                        content = "${currentRole.roleName} did not respond"
                    )
                )
                messageList.add(
                    ChatMessageInfo(
                        conversationId = conversationId,
                        messageItems = messageItems,
                        from = "server",
                        question = question,
                        state = "fail"
                    )
                )
            }
            this@ConversationViewModel.messageList.value = messageList
        }
    }

    /**
     * Only clears isGenerating, on the main dispatcher.
     */
    private fun onMessageReceived() {
        viewModelScope.launch(
            Dispatchers.Main
        ) {
            isGenerating = false
        }
    }

    // pops messages off the end up to and including the nearest boundary message, returning their ids
    private fun takeTrailingMessageIds(deque: MutableList<ChatMessageInfo>): List<Long> {
        val uuidList = mutableListOf<Long>()
        // Ids are collected from the end backwards, including the stopping message. For [a, B, c,
        // d] where only B's isUserText() is true, this returns [d.id, c.id, B.id] and
        // leaves [a]. With no such message, the whole list is drained.
        var last = deque.lastOrNull()
        while (last != null && !last.isUserText()) {
            uuidList.add(last.id)
            deque.removeLast()
            last = deque.lastOrNull()
        }

        // After the loop, last is either null or a user text. So this check fails only when the
        // list has been drained, and otherwise the user text that ends the run is taken as well.
        if (last != null && last.isUserText()) {
            uuidList.add(last.id)
            deque.removeLast()
        }
        return uuidList
    }

    /**
     * Runs only when MessageHelper has a question pending for the current role. It appends that
     * question as a user entry and an empty server entry in state generating, both with
     * conversation id "", publishes them and registers a callback.
     */
    internal fun checkMessage() {
        val messageHelper = MessageHelper
        if (messageHelper.isPending(currentRole.roleId)) {
            // question still waiting for a reply; nothing to restore without it
            val question = messageHelper.pendingQuestion(currentRole.roleId) ?: return
            isGenerating = true
            val questionList = messageList.value?.toMutableList() ?: ArrayList()

            val userAnswerList = arrayListOf(
                ChatItem(messageType = "text", content = question)
            )
            questionList.add(
                ChatMessageInfo(
                    conversationId = "",
                    messageItems = userAnswerList,
                    from = "user"
                )
            )

            val answerList = arrayListOf(
                ChatItem(messageType = "text", content = "")
            )
            questionList.add(
                ChatMessageInfo(
                    conversationId = "",
                    messageItems = answerList,
                    from = "server",
                    state = "generating"
                )
            )

            messageList.value = questionList
            // Any exception from register is dropped; the two entries stay shown and isGenerating
            // stays true.
            runCatching {
                messageHelper.register(
                    currentRole.roleId,
                    object : MessageHelper.Callback {
                        override fun onStream(receive: String) {
                            // Each streamed chunk is applied in its own main-dispatcher coroutine,
                            // built by onStreamReceiveBlock.
                            viewModelScope.launch(Dispatchers.Main, block = onStreamReceiveBlock(this@ConversationViewModel, receive))
                        }

                        override fun onReceived(
                            message: String,
                            conversationId: String
                        ) {
                            // isGenerating is cleared on the callback's thread at once, and again
                            // on the main dispatcher by onMessageReceived.
                            isGenerating = false
                            onMessageReceived()
                        }

                        override fun onEnd(
                            conversationId: String,
                            messageList: List<ChatMessageInfo>
                        ) {
                            // unregister runs for the role before the end block is launched.
                            // The error path makes the same call before onMessageReceivedError.
                            MessageHelper.unregister(currentRole.roleId)
                            viewModelScope.launch(Dispatchers.Main, block = onReceivedEndBlock(this@ConversationViewModel, messageList, conversationId, question))
                        }

                        override fun onError(conversationId: String) {
                            // If the restored generating entry is still last,
                            // onMessageReceivedError marks it fail rather than replacing it.
                            MessageHelper.unregister(currentRole.roleId)
                            onMessageReceivedError(question, conversationId)
                        }

                        override fun onStart() {
                        }
                    })
            }
        }
    }

    private fun onEmptyEvent(first: String, second: String) {
    }

    /**
     * The current role's MessageHelper entry gets the same unregister call that the end and
     * error callbacks make.
     */
    override fun onCleared() {
        super.onCleared()
        MessageHelper.unregister(currentRole.roleId)
    }

    /** Names the conversation after its first question, once the first reply has come. */
    fun generateTitle(conversationId: String, question: String) {
        viewModelScope.launch(Dispatchers.Main) {
            // Failures from the repository are caught and dropped.
            runCatching { ChatRepository.getInstance().setTitleIfEmpty(conversationId, question) }
        }
    }

    /**
     * Shows a result of a picture task started for [content]. The first result ([newItem]) adds
     * the picture entry, or for a regenerated picture ([isResend]) moves the entry of
     * [oldTaskId] to the new task; the later ones update its progress, picture and state.
     */
    fun onTxt2ImgResult(
        result: Resource<SDTaskRecord>,
        newItem: Boolean,
        isResend: Boolean,
        content: String,
        ratioItem: RatioItem,
        inspirationId: String,
        oldTaskId: String,
    ) {
        // Empty when the result carries no data or no task id.
        val taskId = result.data?.taskId.orEmpty()
        if (newItem) {
            if (isResend) {
                // A regenerated picture that could not be started keeps its old task id.
                val id = taskId.ifEmpty { oldTaskId }
                updateAiArtTaskId(oldTaskId, id)
                // Progress restarts at 0 for the new task; if the entry's extra is already "0",
                // nothing changes.
                updateAiArtExtra(id, 0)
                updateAiArtState(id, if (result.status == Status.ERROR) "fail" else "empty")
            } else {
                // A picture that could not be started is shown failed under an id of its own.
                val id = taskId.ifEmpty { IdGenerator.generate() }
                addAiArtMessage(content, ratioItem, inspirationId, id, if (result.status == Status.ERROR) "fail" else "empty")
            }
            // A first result that is still loading, or that has no task id, has nothing more to
            // apply. For example, a new item whose ERROR result has no data gets a generated id,
            // is shown as fail and returns here. A first result that is already SUCCESS falls
            // through, so the new entry gets its picture at once.
            if (result.status == Status.LOADING || taskId.isEmpty()) return
        }
        updateTaskRecord(result)
    }

    /** Applies a result of a picture task to its entry: progress, then the picture or the failure. */
    fun updateTaskRecord(result: Resource<SDTaskRecord>) {
        // A result without data is ignored, because the entry can only be found through
        // record.taskId.
        val record = result.data ?: return
        when (result.status) {
            // process is stored as progress text: 35 becomes extra "35".
            Status.LOADING -> updateAiArtExtra(record.taskId, record.process)
            Status.SUCCESS -> {
                // With no urls, only progress and state change and the picture is left as it was.
                record.urls.firstOrNull()?.let { updateAiArtImage(record.taskId, it) }
                updateAiArtExtra(record.taskId, 100)
                updateAiArtState(record.taskId, "success")
            }
            Status.ERROR -> updateAiArtState(record.taskId, "fail")
        }
    }
}
