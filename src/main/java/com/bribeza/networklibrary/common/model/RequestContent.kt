package com.bribeza.networklibrary.common.model

import com.bribeza.networklibrary.common.util.RandomStrings
import com.bribeza.networklibrary.http.librequest.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Envelope of a streamed call: the caller's parameters under "data", next to the same client
 * fields every BaseRequest carries, a time stamp and a one-time nonce.
 */
class RequestContent private constructor(
    @SerializedName("data")
    val data: Any,
) : BaseRequest() {

    @SerializedName("nonce")
    val nonce: String = RandomStrings.randomString(16)

    companion object {
        @JvmStatic
        fun wrap(params: Any): RequestContent = RequestContent(params).apply { stamp() }
    }
}
