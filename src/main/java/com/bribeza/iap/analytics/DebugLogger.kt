package com.bribeza.iap.analytics

import android.app.Application
import android.os.Bundle
import android.util.Log
import com.bribeza.iap.IapConfig

/**
 * Writes purchase details to the log, only when IapConfig's debug switch is on. Nothing leaves
 * the device.
 */
internal object DebugLogger {

    private const val TAG = "IapDebug"

    fun logEvent(application: Application, name: String, params: Bundle, token: String) {
        if (!IapConfig.isDebug()) return
        val text = StringBuilder(name)
        for (key in params.keySet()) {
            text.append(' ').append(key).append('=').append(params.get(key))
        }
        if (token.isNotEmpty()) {
            text.append(" token=").append(token)
        }
        Log.d(TAG, application.packageName + ": " + text)
    }
}
