/*
 * Holds the txt2img ratio presets mapped through Gson, defaulting to five RatioItem entries; the
 * last two pass an extra fourth argument.
 */
package com.drabeto.vpn.common.cloud

import com.google.gson.annotations.SerializedName
import com.bribeza.chat.data.response.RatioItem

import java.io.Serializable

data class AspectRatio(
    @SerializedName("txt2img")
    val txt2img:List<RatioItem> = listOf(
        RatioItem("1:1", 512, 512),
        RatioItem("2:3", 400, 600),
        RatioItem("3:2", 600, 400),
        RatioItem("9:16", 405, 720,1),
        RatioItem("16:9", 720, 405,1)
    )
):Serializable
