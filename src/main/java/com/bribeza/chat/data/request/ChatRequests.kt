package com.bribeza.chat.data.request

import com.bribeza.networklibrary.http.librequest.BaseRequest
import com.google.gson.annotations.SerializedName

/** Body of the chat calls that take nothing but the client fields (roles, suggestions). */
class ChatEmptyRequest : BaseRequest()

/** Body of chat/conversation: a conversation the device has opened with a role. */
class ConversationRequest(
    @SerializedName("conversationId")
    val conversationId: String,
    @SerializedName("roleId")
    val roleId: String,
    @SerializedName("title")
    val title: String,
) : BaseRequest()

/** Body of chat/txt2img: draw [prompt] at the given ratio and size. */
class Txt2ImgRequest(
    @SerializedName("prompt")
    val prompt: String,
    @SerializedName("ratio")
    val ratio: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("inspirationId")
    val inspirationId: String,
    @SerializedName("roleId")
    val roleId: String,
    @SerializedName("styleId")
    val styleId: String,
) : BaseRequest()

/** Body of chat/task: the picture task asked about. */
class TaskRequest(
    @SerializedName("taskId")
    val taskId: String,
) : BaseRequest()

/** Body of chat/sensitive: the text to check. */
class SensitiveRequest(
    @SerializedName("text")
    val text: String,
) : BaseRequest()

/** Body of chat/inspirations: the inspiration tag of the role. */
class InspirationRequest(
    @SerializedName("tagId")
    val tagId: String,
) : BaseRequest()
