/*
 * Posts a JSON request to a streaming endpoint and passes the growing response text to a
 * StreamListener. sendMessage runs on the IO dispatcher, checks connectivity, wraps the parameters
 * as JSON and posts them through a lazily built OkHttp client. That client's AuthInterceptor
 * encrypts JSON POST bodies with a fresh random IV, Base64-encodes them, signs the result into an
 * Authorization header, and adds IV and token headers. onStart and the error results switch to
 * Main, but onData is called on the IO thread while the body is read.
 */
package com.bribeza.networklibrary.stream.core

import app.sdk.base.http.stream.StreamListener
import android.text.TextUtils
import android.util.Base64
import com.blankj.utilcode.util.GsonUtils
import com.bribeza.networklibrary.common.model.RequestContent
import com.bribeza.networklibrary.common.util.HmacSigner
import com.bribeza.networklibrary.common.util.MediaTypes
import com.bribeza.networklibrary.common.util.NetworkUtils
import com.bribeza.networklibrary.common.util.RandomStrings
import com.bribeza.networklibrary.common.util.HttpConfigUtil.PayloadCipher
import com.bribeza.networklibrary.http.librequest.config.HttpConfig
import com.bribeza.networklibrary.initializer.core.NetworkInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import java.util.Collections
import java.util.concurrent.TimeUnit

object StreamHttpClient {
    private val TAG = this::class.java.simpleName

    /**
     * Each read may wait up to 120 s for bytes, so a stream can pause for two minutes before it
     * fails, while connecting fails after 15 s.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(120000, TimeUnit.MILLISECONDS)
            .writeTimeout(120000, TimeUnit.MILLISECONDS)
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .retryOnConnectionFailure(true)
            .addInterceptor(AuthInterceptor())
            .build()
    }

    class AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val originalBody = originalRequest.body
            val requestBuilder = originalRequest.newBuilder()
            // 16 字节 IV
            val iv = RandomStrings.randomString(16)
            if (originalRequest.method == "POST") {
                // 只处理 JSON 请求
                if (originalBody != null && originalBody.contentType() == MediaTypes.json()) {
                    val buffer = Buffer()
                    originalBody.writeTo(buffer)
                    val requestBody = buffer.readByteString().utf8()
                    val bodyArr = PayloadCipher.encrypt(HttpConfig.cipherKey(), iv, requestBody)
                    val bodyStr = Base64.encodeToString(bodyArr, Base64.DEFAULT)
                    // If signing returns null, hmat is empty and the request is still sent, just
                    // without an Authorization header.
                    val hmat = HmacSigner.encode(bodyStr, HttpConfig.hmacKey()) ?: ""
                    if (!TextUtils.isEmpty(hmat)) {
                        requestBuilder.addHeader("Authorization", hmat)
                    }
                    // The new body is the Base64 text, still labelled as JSON. Base64.DEFAULT
                    // wraps lines, so the signed text includes those line breaks.
                    val newRequestBody = bodyStr.toRequestBody(MediaTypes.json())
                    requestBuilder.post(newRequestBody)
                }
            }
            requestBuilder.addHeader("X-Yolo-Auth", iv)
            requestBuilder.addHeader("x-token", NetworkInitializer.config().token())
            return chain.proceed(requestBuilder.build())
        }
    }

    suspend fun sendMessage(funName: String, extraParams: Any, listener: StreamListener?) {
        withContext(Dispatchers.IO) {
            // With no connection, the listener gets -17 and no request is built.
            if (!NetworkUtils.isConnected(NetworkInitializer.status())) {
                withContext(Dispatchers.Main) {
                    // 无网络
                    listener?.onResult(-17, null, null)
                }
                return@withContext
            }
            val wrapParams = RequestContent.wrap(extraParams)
            val paramJson = GsonUtils.toJson(wrapParams)
            //构建请求
            val request: Request = Request.Builder()
                .url(NetworkInitializer.config().baseUrl()+ funName)
                .addHeader("Content-Type", "application/octet-stream")
                .post(paramJson.toRequestBody(MediaTypes.json()))
                .build()
            // sb holds the whole response so far, so every onData call gets the full text, not
            // just the new part.
            val sb = StringBuilder()

            withContext(Dispatchers.Main) { listener?.onStart() }

            // Failures from execute or while reading the stream end up in onFailure as code -11.
            runCatching {
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        withContext(Dispatchers.Main) {
                            listener?.onResult(response.code, null, response)
                        }
                        // This leaves the whole IO block, so no final onData follows an HTTP error
                        // code.
                        return@withContext
                    }
                    // Because pay starts at 0, the first chunk is pushed at once. For chunks at 0,
                    // 40 and 130 ms, pushes happen at 0 and 130.
                    var pay = 0L
                    response.body?.source()?.use { source ->
                        while (!source.exhausted()) {
                            // exhausted() fills the buffer, so this reads just the characters
                            // already received; one cut by the read waits for its last bytes.
                            while (source.buffer.size > 0) sb.appendCodePoint(source.readUtf8CodePoint())
                            // 每 100ms 推送一次累计内容
                            if (System.currentTimeMillis() - pay >= 100) {
                                listener?.onData(sb.toString(), false)
                                pay = System.currentTimeMillis()
                            }
                        }
                    }
                    // The final call always comes with true and the complete text, even if the
                    // last push already sent the same text.
                    listener?.onData(sb.toString(), true)
                }
            }.onFailure { exp ->
                exp.printStackTrace()
                withContext(Dispatchers.Main) {
                    // 请求异常
                    listener?.onResult(-11, exp, null)
                }
            }
        }
    }
}
