package com.bribeza.chat.data.response

import com.google.gson.annotations.SerializedName

/** Answer of chat/sensitive: whether the prompt was flagged and which words did it. */
data class SensitiveCheckResponse(
    @SerializedName("flagged")
    val flagged: Boolean = false,
    @SerializedName("nsfwWords")
    val nsfwWords: List<String> = emptyList(),
)

/** Answer of chat/txt2img: the id of the picture task that was started. */
data class Txt2ImgResponse(
    @SerializedName("taskId")
    val taskId: String = "",
)

/** Answer of chat/config: what the chat offers on this install. */
data class ChatConfigResponse(
    @SerializedName("enabledChat")
    val enabledChat: Boolean = true,
    @SerializedName("enabledGenerateImg")
    val enabledGenerateImg: Boolean = true,
    @SerializedName("vipEnabledGenerate")
    val vipEnabledGenerate: Boolean = false,
)
