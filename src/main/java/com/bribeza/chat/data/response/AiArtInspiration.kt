package com.bribeza.chat.data.response

import com.google.gson.annotations.SerializedName

/** A ready-made picture idea: a name, the prompt it fills in and the ratio it suits. */
data class AiArtInspiration(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("prompt")
    val promptText: String = "",
    @SerializedName("ratio")
    val ratioText: String = "",
) {
    fun prompt(): String = promptText

    /** The ratio named by this inspiration, the square one when it names none. */
    fun ratio(): RatioItem =
        if (ratioText.isBlank()) RatioItem.defaultItem() else RatioItem(ratioText)
}

/** Answer of chat/inspirations. */
data class AiArtInspirationResponse(
    @SerializedName("list")
    val list: List<AiArtInspiration> = emptyList(),
)
