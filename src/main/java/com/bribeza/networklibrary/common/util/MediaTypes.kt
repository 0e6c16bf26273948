package com.bribeza.networklibrary.common.util

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object MediaTypes {
    /** Spelled as Retrofit's Gson converter spells it, so its bodies compare equal too. */
    private val JSON: MediaType = "application/json; charset=UTF-8".toMediaType()

    /** One value, so the interceptor can tell the clients' JSON bodies by equality. */
    @JvmStatic
    fun json(): MediaType = JSON
}
