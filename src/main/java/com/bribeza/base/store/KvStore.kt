package com.bribeza.base.store

import android.content.Context
import android.content.SharedPreferences
import com.bribeza.base.app.BaseApplication

/**
 * Small key-value store of the chat screens (flags, counters, JSON texts), kept in its own
 * SharedPreferences file of the application.
 */
object KvStore {
    private const val FILE_NAME = "chat_kv_store"

    private val prefs: SharedPreferences
        get() = BaseApplication.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun getString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun put(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
}
