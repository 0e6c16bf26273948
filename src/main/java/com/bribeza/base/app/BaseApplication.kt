package com.bribeza.base.app

import app.sdk.base.launch.LaunchState
import app.sdk.base.storage.KeyValueStore
import android.app.Application
import android.content.Context
import com.bribeza.base.util.ForegroundTracker

/**
 * Base of the app's Application. It keeps the application instance so that code without a
 * Context at hand can reach it: `BaseApplication.getApplication()` / `BaseApplication.appContext`
 * from Kotlin, `BaseApplication.INSTANCE.getApplication()` from Java.
 *
 * The instance is stored in attachBaseContext, so it is already there when the content providers
 * (androidx.startup initializers) run, before onCreate. onCreate then opens the key-value store,
 * starts the foreground tracking and counts the launch.
 */
open class BaseApplication : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        application = this
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        KeyValueStore.init(this)
        ForegroundTracker.register(this)
        LaunchState.recordLaunch(this)
    }

    companion object Companion {

        /** Java access to this companion: `BaseApplication.INSTANCE.getApplication()`. */
        @JvmField
        val INSTANCE: Companion = this

        @Volatile
        private var application: Application? = null

        /** The running application; throws before the application has been attached. */
        fun getApplication(): Application =
            application ?: throw IllegalStateException("BaseApplication is not attached yet")

        /** The application as a Context. */
        val appContext: Context
            get() = getApplication()
    }
}
