package com.bribeza.networklibrary.http.librequest

import android.util.Base64
import com.bribeza.networklibrary.common.util.HmacSigner
import com.bribeza.networklibrary.common.util.MediaTypes
import com.bribeza.networklibrary.common.util.HttpConfigUtil.PayloadCipher
import com.bribeza.networklibrary.http.librequest.config.HttpConfig
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException

/**
 * Opens the backend's encrypted answers: a response that carries an IV in X-Yolo-Auth has a
 * Base64 AES body signed in Authorization (HMAC-SHA256 over the Base64 text). The signature is
 * checked before the body is decrypted; answers without the header pass through unchanged.
 */
class SecureResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val iv = response.header(HEADER_IV) ?: return response
        val body = response.body ?: return response
        val text = body.string()
        if (!HmacSigner.verify(text, HttpConfig.hmacKey(), response.header(HEADER_SIGNATURE))) {
            throw IOException("response signature mismatch for ${chain.request().url}")
        }
        val plain = try {
            PayloadCipher.decrypt(HttpConfig.cipherKey(), iv, Base64.decode(text, Base64.DEFAULT))
        } catch (e: Exception) {
            throw IOException("response cannot be decrypted", e)
        }
        return response.newBuilder()
            .removeHeader(HEADER_IV)
            .removeHeader(HEADER_SIGNATURE)
            .body(plain.toResponseBody(MediaTypes.json()))
            .build()
    }

    companion object {
        const val HEADER_IV = "X-Yolo-Auth"
        const val HEADER_SIGNATURE = "Authorization"
    }
}
