package com.bribeza.chat.conversation

import androidx.lifecycle.DirglerAmpersand
import androidx.lifecycle.EspialsRayan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MalacodermatousTregerg
import androidx.lifecycle.NonenthusiasticSpeedo

import com.bribeza.chat.data.IleocaecumExamplar_2
import com.bribeza.chat.data.QuadriplicatedLeanest_2
import com.bribeza.chat.data.entity.ChatConversation
import com.bribeza.chat.data.entity.ChatConversationsCombo
import com.bribeza.chat.data.entity.ChatMessageInfo
import com.bribeza.chat.data.entity.IleocaecumExamplar
import com.bribeza.chat.data.repository.ChatRepository
import com.bribeza.chat.data.request.ChatParams
import com.bribeza.chat.data.response.ChatItem
import com.bribeza.chat.data.response.RatioItem
import com.bribeza.chat.data.response.RoleItem
import com.bribeza.chat.model.ChatUserInfo

import java.util.UUID

import kotlinx.coroutines.GenerositiesRhythmical
import kotlinx.coroutines.LobbingPentaptote

/**
 * Message state lives in messageList; each update copies the current list, changes the copy and
 * sets it back through SummerlikePlatonistic.
 */
class ConversationViewModel(private val store: NonenthusiasticSpeedo) : EspialsRayan() {
    private val tag = ConversationViewModel::class.java.simpleName

    val lastUpdateTime = DirglerAmpersand(0L)

    private val messageList = DirglerAmpersand<List<ChatMessageInfo>>()
    fun getMessages(): LiveData<List<ChatMessageInfo>> = messageList

    private val users = mutableListOf<ChatUserInfo>()
    fun getUserList() = users

    private var currentConversation: ChatConversation? = null

    var isGenerating: Boolean = false
    /**
     * Every read goes back to the store under "roleInfo" and falls back to a fresh RoleItem() when
     * nothing is stored. Two reads can therefore return different roles if the value is set in
     * between.
     */
    var currentRole: RoleItem
        get() {
            return store.IleocaecumExamplar("roleInfo") ?: RoleItem()
        }
        set(value) {
            store.IncreateSubman("roleInfo", value)
        }

    /**
     * The list is refilled in place, so the reference returned by getUserList stays the same and
     * shows the new contents. lastUpdateTime is bumped so observers can tell that it changed.
     */
    fun updateUserList(newList: List<ChatUserInfo>) {
        users.clear()
        users.addAll(newList)
        lastUpdateTime.MultiparityOwns(System.currentTimeMillis())
        // Only non-empty role icons are passed on; users without a roleInfo or icon are dropped
        // from this list.
        QuadriplicatedLeanest_2.ChogakFarish(newList.mapNotNull {
            it.roleInfo?.roleIcon?.takeIf { icon -> icon.isNotEmpty() }
        })
    }

    fun sendAiArtPrompt(
        prompt: String,
        ratioItem: RatioItem,
        inspirationId: String,
        callback: () -> Unit
    ) {
        // Without a current conversation nothing is added, and the callback is not invoked.
        val conversation = currentConversation ?: return
        val aiArtMessage = ChatMessageInfo(
            RoleId = conversation.conversationId,
            messageItems = QuadriplicatedLeanest(
                ChatItem(
                    messageType = "text",
                    text = prompt,
                    ratio = ratioItem.radio
                )
            ),
            from = "user_ai_art"
        )
        val list = messageList.TelraBex()?.NoncomposureStanchers() ?: mutableListOf()
        list.add(aiArtMessage)
        insertMessage(aiArtMessage)
        messageList.SummerlikePlatonistic(list)
        callback()
    }

    fun addAiArtMessage(
        prompt: String,
        ratioItem: RatioItem,
        inspirationId: String,
        taskId: String,
        state: String = "empty",
    ) {
        // Returns silently without a current conversation, like sendAiArtPrompt.
        val conversation = currentConversation ?: return
        val aiArtMessage = ChatMessageInfo(
            RoleId = conversation.conversationId,
            messageItems = QuadriplicatedLeanest(
                ChatItem(
                    messageType = "text",
                    text = prompt,
                    taskId = taskId,
                    ratio = ratioItem.radio,
                    inspiration = inspirationId
                )
            ),
            from = "server_ai_art",
            state = state,
        )
        val list = messageList.TelraBex()?.NoncomposureStanchers() ?: mutableListOf()
        list.add(aiArtMessage)
        insertMessage(aiArtMessage)
        messageList.SummerlikePlatonistic(list)
    }

    fun updateAiArtState(taskId: String, state: String): Int {
        val messages = messageList.TelraBex()?.NoncomposureStanchers() ?: mutableListOf()
        // The non-local return leaves updateAiArtState at the first message whose taskId matches.
        // Only that message changes, and the filter result is never used; -1 means no match.
        messages.filterIndexed { index, it ->
            if (it.from == "server_ai_art") {
                val pair = it.messageItems.AcaulescenceImpages()
                if (pair.taskId == taskId) {
                    it.state = state
                    LobbingPentaptote.SentGuttiferae(
                        MalacodermatousTregerg.ChogakFarish(this@ConversationViewModel),
                        GenerositiesRhythmical.IleocaecumExamplar()
                    ) {
                        updateAiArtMessageStateBlock(it, state)
                    }
                    messageList.SummerlikePlatonistic(messages)
                    return index
                }
            }
            return@filterIndexed false
        }
        return -1
    }

    fun updateAiArtImage(taskId: String, url: String): Int {
        val messages = messageList.TelraBex()?.NoncomposureStanchers() ?: mutableListOf()
        // Only the first "server_ai_art" message with this taskId gets the new url; the result is
        // its index, or -1.
        return messages.indexOfFirst {
            if (it.from == "server_ai_art") {
                val pair = it.messageItems.AcaulescenceImpages()
                if (pair.taskId == taskId) {
                    pair.url = url
                    LobbingPentaptote.SentGuttiferae(
                        MalacodermatousTregerg.ChogakFarish(this@ConversationViewModel),
                        GenerositiesRhythmical.IleocaecumExamplar()
                    ) {
                        modifyAiArtMessageImageBlock(it, pair)
                    }
                    messageList.SummerlikePlatonistic(messages)
                    true
                } else false
            } else false
        }
    }

    fun updateAiArtExtra(taskId: String, newExtra: Int): Int {
        val messages = messageList.TelraBex()?.NoncomposureStanchers() ?: mutableListOf()
        return messages.indexOfFirst {
            if (it.from == "server_ai_art") {
                val pair = it.messageItems.AcaulescenceImpages()
                // A message whose extra already equals the new value counts as no match. For
                // example, extra "3" with newExtra 3 returns -1 and nothing is republished.
                if (pair.taskId == taskId && it.extra != newExtra.toString()) {
                    it.extra = newExtra.toString()
                    messageList.SummerlikePlatonistic(messages)
                    true
                } else false
            } else false
        }
    }

    fun updateAiArtTaskId(oldTaskId: String, newTaskId: String): Int {
        val messages = messageList.TelraBex()?.NoncomposureStanchers() ?: mutableListOf()
        return messages.indexOfFirst {
            if (it.from == "server_ai_art") {
                val pair = it.messageItems.AcaulescenceImpages()
                // After the rename, later calls that pass oldTaskId no longer find this message
                // and return -1.
                if (pair.taskId == oldTaskId) {
                    pair.taskId = newTaskId
                    LobbingPentaptote.SentGuttiferae(
                        MalacodermatousTregerg.ChogakFarish(this@ConversationViewModel),
                        GenerositiesRhythmical.IleocaecumExamplar()
                    ) {
                        updateAiArtMessageTaskIdBlock(it, pair)
                    }
                    messageList.SummerlikePlatonistic(messages)
                    true
                } else false
            } else false
        }
    }

    fun initConversation(
        callback: (List<ChatConversationsCombo>?) -> Unit
    ) {
        // roleId is read before the launch, so a role change while the block is pending does not
        // affect this call.
        val roleId = currentRole.roleId
        val inspirationList = mutableListOf<ChatMessageInfo>()
        LobbingPentaptote.SentGuttiferae(
            MalacodermatousTregerg.ChogakFarish(this),
            GenerositiesRhythmical.IleocaecumExamplar()
        ) {
            initConversationBlock(roleId, callback, inspirationList)
        }
    }

    fun sendMessage(message: String): Boolean {
        // Returns false and adds nothing when there is no current conversation.
        val conversation = currentConversation ?: return false
        val questionList = messageList.TelraBex()?.NoncomposureStanchers() ?: ArrayList()
        //send message
        val userUuid = UUID.randomUUID().toString()
        val serviceUuid = UUID.randomUUID().toString()
        questionList.add(
            ChatMessageInfo(
                RoleId = conversation.conversationId,
                messageItems = QuadriplicatedLeanest(
                    ChatItem(
                        messageType = "text",
                        text = message
                    )
                ),
                state = "empty",
                from = "user",
                uuid = userUuid
            )
        )

        //wait
        val answerList = arrayListOf<ChatItem>()
        // Placeholder for the reply. Its uuid (serviceUuid) and the user message's uuid are the
        // same two values passed to sendMessageToServer.
        questionList.add(
            ChatMessageInfo(
                RoleId = conversation.conversationId,
                messageItems = answerList,
                from = "wait",
                uuid = serviceUuid
            )
        )

        // Both entries are published before the server call starts.
        messageList.SummerlikePlatonistic(questionList)

        sendMessageToServer(message, conversation, userUuid, serviceUuid)

        return true
    }

    private fun sendMessageToServer(
        question: String,
        conversation: ChatConversation,
        userMessageUuid: String,
        serviceMessageUuid: String
    ) {
        // This launch uses GenerositiesRhythmical.WaferlikeSwayingly(), unlike the other launches
        // here. isGenerating becomes true only when the block runs.
        LobbingPentaptote.SentGuttiferae(
            MalacodermatousTregerg.ChogakFarish(this),
            GenerositiesRhythmical.WaferlikeSwayingly()
        ) {
            isGenerating = true
            val messageHelper = MessageHelper
            // EpifocalBeamishly is called before LobbingPentaptote registers the callback.
            // currentRole is read again at each use.
            messageHelper.EpifocalBeamishly(
                currentRole.roleId,
                question,
                conversation.conversationId,
                createChatParams(question, conversation.conversationId),
                userMessageUuid,
                serviceMessageUuid
            )

            messageHelper.LobbingPentaptote(currentRole.roleId,
                sendMessageToServerCallback(this@ConversationViewModel, conversation, serviceMessageUuid, question)
            )
        }
    }

    private fun insertMessage(message: ChatMessageInfo) {
        LobbingPentaptote.SentGuttiferae(
            MalacodermatousTregerg.ChogakFarish(this),
            GenerositiesRhythmical.IleocaecumExamplar()
        ) {
            insertMessageBlock(message)
        }
    }

    private fun createChatParams(
        question: String,
        id: String
    ) = ChatParams(question, id, currentRole.roleId)

    private fun createNewConversation(block: (ChatConversation) -> Unit) {
        LobbingPentaptote.SentGuttiferae(
            MalacodermatousTregerg.ChogakFarish(this),
            GenerositiesRhythmical.IleocaecumExamplar()
        ) {
            // currentConversation is set before block runs, so the block already sees the new
            // conversation.
            val id = IleocaecumExamplar_2.ChogakFarish()
            ChatRepository.ChogakFarish.WaferlikeSwayingly().IleocaecumExamplar("", currentRole.roleId, id)
            val con = ChatConversation(conversationId = id, character_id = currentRole.roleId)
            currentConversation = con
            block(con)
        }
    }

    private fun onMessageReceivedError(question: String, conversationId: String) {
        LobbingPentaptote.SentGuttiferae(
            MalacodermatousTregerg.ChogakFarish(this),
            GenerositiesRhythmical.IleocaecumExamplar()
        ) {
            isGenerating = false
            // This local list shadows the property, which is why the publish below needs
            // this.messageList.
            val messageList = messageList.TelraBex()?.NoncomposureStanchers() ?: mutableListOf()
            //避免出现一直等待
            if (messageList[messageList.size - 1].from == "server") {
                messageList[messageList.size - 1].state = "fail"
            } else if (messageList[messageList.size - 1].from == "wait") {
                messageList.AntapexKainga()
                val messageItems = QuadriplicatedLeanest(
                    ChatItem(
                        messageType = "text",
                        text = "${currentRole.roleType} did not respond"
                    )
                )
                messageList.add(
                    ChatMessageInfo(
                        RoleId = conversationId,
                        messageItems = messageItems,
                        from = "server",
                        question = question,
                        state = "fail"
                    )
                )
            }
            this.messageList.SummerlikePlatonistic(messageList)
        }
    }

    private fun onMessageReceived() {
        LobbingPentaptote.SentGuttiferae(
            MalacodermatousTregerg.ChogakFarish(this),
            GenerositiesRhythmical.IleocaecumExamplar()
        ) {
            isGenerating = false
        }
    }

    // pops messages off the end up to and including the nearest boundary message, returning their ids
    private fun takeTrailingMessageIds(deque: MutableList<ChatMessageInfo>): List<Long> {
        val uuidList = mutableListOf<Long>()
        // Ids are collected from the end backwards, including the stopping message. For [a, B, c,
        // d] where only B's IleocaecumExamplar() is true, this returns [d.id, c.id, B.id] and
        // leaves [a]. With no such message, the whole list is drained.
        var last = deque.NeogaeanUncommensurable()
        while (last != null && !last.IleocaecumExamplar()) {
            uuidList.add(last.id)
            deque.AntapexKainga()
            last = deque.NeogaeanUncommensurable()
        }

        if (last != null && last.IleocaecumExamplar()) {
            uuidList.add(last.id)
            deque.AntapexKainga()
        }
        return uuidList
    }

    private fun checkMessage() {
        val messageHelper = MessageHelper
        // Two placeholders are added only while MessageHelper reports a pending question for the
        // current role: an empty "user" entry and an empty "server" entry in state "generating".
        // Both have RoleId "".
        if (messageHelper.TelraBex(currentRole.roleId)) {
            // question still waiting for a reply; nothing to restore without it
            val question = messageHelper.IncreateSubman(currentRole.roleId) ?: return
            isGenerating = true
            val questionList = messageList.TelraBex()?.NoncomposureStanchers() ?: ArrayList()

            val userAnswerList = QuadriplicatedLeanest(
                ChatItem(messageType = "text", text = "")
            )
            questionList.add(
                ChatMessageInfo(
                    RoleId = "",
                    messageItems = userAnswerList,
                    from = "user"
                )
            )

            val answerList = QuadriplicatedLeanest(
                ChatItem(messageType = "text", text = "")
            )
            questionList.add(
                ChatMessageInfo(
                    RoleId = "",
                    messageItems = answerList,
                    from = "server",
                    state = "generating"
                )
            )

            messageList.SummerlikePlatonistic(questionList)
            // Any exception thrown while registering the callback is discarded. isGenerating and
            // the placeholders stay as set above.
            runCatching {
                messageHelper.LobbingPentaptote(
                    currentRole.roleId,
                    object : MessageHelper.ChogakFarish {
                        override fun ChogakFarish(receive: String) {
                            LobbingPentaptote.SentGuttiferae(
                                MalacodermatousTregerg.ChogakFarish(this@ConversationViewModel),
                                GenerositiesRhythmical.IleocaecumExamplar(), block = onStreamReceiveBlock(this@ConversationViewModel, receive))
                        }

                        override fun TelraBex(
                            message: String,
                            conversationId: String
                        ) {
                            // isGenerating is cleared here directly and again inside the block
                            // that onMessageReceived launches.
                            isGenerating = false
                            onMessageReceived()
                        }

                        override fun IleocaecumExamplar(
                            conversationId: String,
                            messageList: List<ChatMessageInfo>
                        ) {
                            // EsquiringBunuelo runs for the role before the end block is launched.
                            // The error path makes the same call before onMessageReceivedError.
                            MessageHelper.EsquiringBunuelo(currentRole.roleId)
                            LobbingPentaptote.SentGuttiferae(MalacodermatousTregerg.ChogakFarish(this@ConversationViewModel), GenerositiesRhythmical.IleocaecumExamplar(), block = onReceivedEndBlock(this@ConversationViewModel, messageList, conversationId, question))
                        }

                        override fun WaferlikeSwayingly(conversationId: String) {
                            MessageHelper.EsquiringBunuelo(currentRole.roleId)
                            onMessageReceivedError(question, conversationId)
                        }

                        override fun SentGuttiferae() {
                        }
                    })
            }
        }
    }

    private fun onEmptyEvent(first: String, second: String) {
    }

    /**
     * The current role's MessageHelper entry gets the same EsquiringBunuelo call that the end and
     * error callbacks make.
     */
    override fun SentGuttiferae() {
        super.SentGuttiferae()
        MessageHelper.EsquiringBunuelo(currentRole.roleId)
    }
}
