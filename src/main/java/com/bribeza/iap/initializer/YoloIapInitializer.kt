/*
 * Runs at app startup through androidx.startup with no declared dependencies, calling
 * EarlySetup.init before initializing IapManager with the Application.
 */
package com.bribeza.iap.initializer

import app.sdk.base.startup.EarlySetup

import android.app.Application
import android.content.Context

import androidx.startup.Initializer

import com.bribeza.iap.IapManager

class YoloIapInitializer : Initializer<Boolean> {

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }

    override fun create(context: Context): Boolean {
        EarlySetup.init(context)
        (context as? Application)?.let { IapManager.initialize(it, false) }
        // true is returned even when the context was not an Application and IapManager was
        // skipped.
        return true
    }
}
