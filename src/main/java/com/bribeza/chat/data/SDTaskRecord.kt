package com.bribeza.chat.data

import com.google.gson.annotations.SerializedName

/**
 * A picture task as chat/task reports it: its progress in percent ([process], 0..100), the
 * finished pictures ([urls]) and its state ("running", "success" or "fail").
 */
data class SDTaskRecord(
    @SerializedName("taskId")
    val taskId: String = "",
    @SerializedName("process")
    val process: Int = 0,
    @SerializedName("urls")
    val urls: List<String> = emptyList(),
    @SerializedName("state")
    val state: String = "running",
)
