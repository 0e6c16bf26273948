package com.bribeza.chat.data.response

import com.google.gson.annotations.SerializedName

/** Quick replies offered above the input, one list per kind ([one]: single-line replies). */
data class SuggestMessage(
    @SerializedName("one")
    val one: MutableList<String> = mutableListOf(),
)

/** Adds the replies of [other] that this one does not hold yet. */
fun SuggestMessage.merge(other: SuggestMessage) {
    other.one.forEach { if (!one.contains(it)) one.add(it) }
}

/** Quick replies by the role's gender: keys "man" and "girl". */
data class SuggestMessageResponse(
    @SerializedName("messages")
    val messages: Map<String, SuggestMessage> = emptyMap(),
)
