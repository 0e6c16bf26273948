package com.bribeza.chat.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One aspect ratio offered for a picture: its label (for example "2:3"), the size asked of the
 * generator, and a type flag (1 marks the tall and wide ratios 9:16 and 16:9).
 */
data class RatioItem(
    @SerializedName("radio")
    val radio: String = "1:1",
    @SerializedName("width")
    val width: Int = 512,
    @SerializedName("height")
    val height: Int = 512,
    @SerializedName("type")
    val type: Int = 0,
) : Serializable {
    companion object {
        /** The square ratio, used when none is chosen or the chosen one is unknown. */
        fun defaultItem() = RatioItem("1:1", 512, 512)
    }
}
