package app.sdk.base.http.stream

import okhttp3.Response

/**
 * Listener of one streamed call (StreamHttpClient.sendMessage).
 */
interface StreamListener {
    /** The request is about to be sent (main thread). */
    fun onStart()

    /** All text received so far; [done] is true once, after the last piece. */
    fun onData(text: String, done: Boolean)

    /**
     * The call did not give a stream: -17 offline, -11 exception ([error]), else the HTTP status
     * of the unsuccessful [response] (main thread).
     */
    fun onResult(code: Int, error: Throwable?, response: Response?)
}
