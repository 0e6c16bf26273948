/*
 * Runs once at app startup through AndroidX App Startup, with no dependencies, to set up the
 * storage HTTP SDK with the application context.
 */
package com.bribeza.cache.storage.initializer

import app.sdk.base.storage.StorageHttpSetup

import android.content.Context

import androidx.startup.Initializer

class YoloStorageHttpInitializer : Initializer<Boolean> {
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()

    override fun create(context: Context): Boolean {
        StorageHttpSetup.setup(context)
        return true
    }
}
