/*
 * Fills the message list with a role's stored conversations, or starts a fresh one when the role
 * has none. With none, a new conversation gets the role's prologue as a "preset" message, which is
 * stored, saved through MessageManager and shown on the main dispatcher. Otherwise the callback
 * receives all conversations first. Their messages are then joined in order with separator entries
 * between them, the last conversation becomes current, and checkMessage runs after the list is
 * set.
 */
package com.bribeza.chat.conversation

import androidx.lifecycle.viewModelScope
import com.bribeza.chat.data.MessageManager
import com.bribeza.chat.data.entity.ChatConversationsCombo
import com.bribeza.chat.data.entity.ChatMessageInfo
import com.bribeza.chat.data.repository.ChatRepository
import com.bribeza.chat.data.response.ChatItem
import com.bribeza.chat.sdk.ChatSdkConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun ConversationViewModel.loadConversations(
    roleId: String,
    callback: (List<ChatConversationsCombo>) -> Unit,
    newMessageList: MutableList<ChatMessageInfo>,
) {
    val conversations = ChatRepository.getInstance().getConversations(roleId)
    if (conversations.isEmpty()) {
        createNewConversation {
            val items = arrayListOf(
                ChatItem("text", currentRole.prologue.text)
            )
            val preset =
                ChatMessageInfo(conversationId = it.conversationId, messageItems = items, from = "preset")
            insertMessage(preset)
            newMessageList.add(preset)
            //                保存首条聊天信息
            if (ChatSdkConfig.getInstance().enabledGenerateImg) {
                currentRole.sd?.styleId?.let { styleId ->
                    styleId.toIntOrNull()
                }
            }
            MessageManager.saveMessages(it.conversationId, mutableListOf(currentRole.prologue.text))
            // newMessageList is shown only after the preset message has been added to it.
            viewModelScope.launch(Dispatchers.Main) {
                messageList.value = newMessageList
            }
        }
    } else {
        callback(conversations)
        viewModelScope.launch(Dispatchers.Main) {
            conversations.forEachIndexed { index, combo ->
                // Separator entry between consecutive conversations
                if (index > 0) {
                    // Only the second and later conversations get a separator, so three
                    // conversations give two separators; each separator has an empty conversation
                    // id and no items.
                    newMessageList.add(
                        ChatMessageInfo(
                            conversationId = "",
                            messageItems = arrayListOf(),
                            from = "new_conversation",
                        )
                    )
                }
                newMessageList.addAll(combo.messages)
                if (conversations.lastIndex == index) {
                    // The last conversation in the list becomes current, e.g. index 2 of three.
                    currentConversation = combo.conversation
                }
            }
            messageList.value = newMessageList
            // A question still on its way for the role shows again as pending.
            checkMessage()
        }
    }
}
