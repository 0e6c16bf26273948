package com.bribeza.networklibrary.initializer.core

import android.content.Context
import android.net.ConnectivityManager
import com.bribeza.networklibrary.common.model.HostConfig
import java.util.UUID

/**
 * What the HTTP clients need at call time: the host config of the business (chat) host, the
 * network state and this install's device id.
 */
object NetworkInitializer {

    private const val PREFS = "yolo_http"
    private const val KEY_DEVICE_ID = "device_id"

    /** Network type of the active connection (ConnectivityManager.TYPE_*), or -1 with none. */
    const val STATUS_NONE = -1

    /** Config of the business host: the stream client posts to its base URL with its token. */
    @JvmStatic
    fun config(): HostConfig = HttpConfigManager.httpBusiness

    /** Config of the common API host. */
    @JvmStatic
    fun commonConfig(): HostConfig = HttpConfigManager.httpCommon

    /**
     * The running application (the process's current one, as the framework reports it), else the
     * context given to HttpConfigManager; null before either exists.
     */
    @JvmStatic
    fun context(): Context? = currentApplication() ?: try {
        HttpConfigManager.mContext.applicationContext ?: HttpConfigManager.mContext
    } catch (e: UninitializedPropertyAccessException) {
        null
    }

    private fun currentApplication(): Context? = try {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as? Context
    } catch (e: Exception) {
        null
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun status(): Int {
        val context = context() ?: return STATUS_NONE
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return STATUS_NONE
        val info = manager.activeNetworkInfo
        return if (info != null && info.isConnected) info.type else STATUS_NONE
    }

    /** A random id made on first use and kept in this install's preferences. */
    @JvmStatic
    @Synchronized
    fun deviceId(): String {
        val prefs = context()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        var id = prefs?.getString(KEY_DEVICE_ID, null)
        if (id.isNullOrEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "")
            prefs?.edit()?.putString(KEY_DEVICE_ID, id)?.apply()
        }
        return id
    }
}
