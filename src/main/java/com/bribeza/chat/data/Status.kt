package com.bribeza.chat.data

/** State carried by [Resource]. */
enum class Status {
    LOADING,
    SUCCESS,
    ERROR
}
