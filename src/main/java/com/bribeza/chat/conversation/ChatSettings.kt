package com.bribeza.chat.conversation

import com.bribeza.chat.data.response.RatioItem

/** Settings the app hands the chat from its cloud config. */
object ChatSettings {
    /** The ratios offered for pictures (cloud config "aspectRatio.txt2img"). */
    var txt2imgAspectRatio: List<RatioItem> = listOf(
        RatioItem("1:1", 512, 512),
        RatioItem("2:3", 400, 600),
        RatioItem("3:2", 600, 400),
        RatioItem("9:16", 405, 720, 1),
        RatioItem("16:9", 720, 405, 1)
    )
}
