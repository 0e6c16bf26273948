/*
 * Turns Retrofit service methods that return Flow<T> into cold flows. get takes the body type from
 * the Flow's type argument, BodyCallAdapter wraps the call in a flow builder, and awaitBody
 * suspends on Retrofit's enqueue callback until the answer arrives. The constructor is internal,
 * so create is the way to obtain a factory.
 */
package com.bribeza.networklibrary.http.retrofit.adapter.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Lets a Retrofit service method return Flow<T>: the call is made when the flow is collected (a
 * fresh copy each time), its body is emitted once, and an unsuccessful answer or a null body
 * throws (HttpException, KotlinNullPointerException) into the collector.
 */
class FlowCallAdapterFactory internal constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit ask the next registered factory.
        if (getRawType(returnType) != Flow::class.java) {
            return null
        }
        check(returnType is ParameterizedType) { "Flow return type must be parameterized as Flow<Foo>" }
        // The type argument is the body type Retrofit converts, e.g. Flow<List<User>> yields
        // List<User>.
        return BodyCallAdapter<Any>(getParameterUpperBound(0, returnType))
    }

    private class BodyCallAdapter<T : Any>(private val responseType: Type) : CallAdapter<T, Flow<T>> {
        override fun responseType(): Type = responseType

        override fun adapt(call: Call<T>): Flow<T> = flow {
            // A Retrofit Call runs only once, so without clone a second collection would fail.
            emit(call.clone().awaitBody())
        }
    }

    companion object Companion {
        @JvmStatic
        fun create(): com.bribeza.networklibrary.http.retrofit.adapter.flow.FlowCallAdapterFactory = newFactory()
    }
}

private fun newFactory() = FlowCallAdapterFactory()

/**
 * Cancelling the collecting coroutine cancels the HTTP call through invokeOnCancellation.
 */
private suspend fun <T : Any> Call<T>.awaitBody(): T = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            when {
                // The status is checked first, so a failing answer that has a body still throws
                // HttpException.
                !response.isSuccessful -> continuation.resumeWithException(HttpException(response))
                body == null -> continuation.resumeWithException(KotlinNullPointerException("Response body was null"))
                else -> continuation.resume(body)
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            continuation.resumeWithException(t)
        }
    })
}
