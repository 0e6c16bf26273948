package com.bribeza.chat.data.entity

import com.bribeza.chat.data.response.ChatItem
import java.util.Date
import java.util.UUID

/**
 * One entry of a conversation as the chat screen shows it.
 *
 * [from] names the kind of entry: "user", "server" (a reply), "preset" (the role's prologue),
 * "wait" (the reply placeholder), "new_conversation" (the boundary between two conversations),
 * "photo", "video", "retry_response", "user_ai_art", "server_ai_art", "server_ai_art_guide".
 * [state] is "success" for a finished entry, "generating" while a reply streams in, "fail",
 * "empty" (not answered or not drawn yet) or "expire" (a photo or video that was destroyed).
 * [extra] holds a picture task's progress in percent, as text.
 */
data class ChatMessageInfo(
    /** Row id in the database; 0 for an entry that was never stored. */
    var id: Long = 0,
    val uuid: String = UUID.randomUUID().toString(),
    var conversationId: String = "",
    var messageItems: List<ChatItem> = arrayListOf(),
    var from: String = "server",
    var state: String = "success",
    /** For a failed reply: the question it answered, so that it can be sent again. */
    var question: String = "",
    var extra: String = "",
    /** The text being answered while a reply is pending. */
    var answerOfInput: String = "",
    var recordCreateTime: Date = Date(),
    /** When a photo or video message arrived (ms); its countdown runs from here. */
    var photoCreateTime: Long = 0,
) {
    fun isComplete(): Boolean = state == "success"

    /** A copy whose items are copies too, so that later changes to this entry do not show in it. */
    fun deepCopy(): ChatMessageInfo = copy(messageItems = messageItems.map { it.copy() })
}

/** A text reply of the role (including its prologue). */
fun ChatMessageInfo.isServerText(): Boolean =
    (from == "server" || from == "preset") && messageItems.firstOrNull()?.messageType == "text"

/** A text the user sent: the entry that opens each question-and-answer pair. */
fun ChatMessageInfo.isUserText(): Boolean =
    from == "user" && messageItems.firstOrNull()?.messageType == "text"
