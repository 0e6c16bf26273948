package com.bribeza.networklibrary.http.librequest

import com.bribeza.networklibrary.stream.core.StreamHttpClient
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The one OkHttp client of the JSON calls (the request client and the Retrofit services): requests
 * are encrypted and signed like the stream client's, and encrypted answers are opened.
 */
object HttpClients {
    @JvmStatic
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(StreamHttpClient.AuthInterceptor())
            .addInterceptor(SecureResponseInterceptor())
            .build()
    }
}
