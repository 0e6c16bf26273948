package com.bribeza.chat.data.response

import com.google.gson.annotations.SerializedName

/**
 * One piece of a message: its text ([content]; for a picture message the prompt), and for
 * pictures the picture [url], the generation [taskId], the [ratio] label and the [inspirationId].
 * The fields are mutable because streamed text and picture progress are written into them.
 */
data class ChatItem(
    @SerializedName("messageType")
    var messageType: String = "text",
    @SerializedName("content")
    var content: String = "",
    @SerializedName("ratio")
    var ratio: String = "",
    @SerializedName("taskId")
    var taskId: String = "",
    @SerializedName("inspirationId")
    var inspirationId: String = "",
    @SerializedName("url")
    var url: String = "",
)
