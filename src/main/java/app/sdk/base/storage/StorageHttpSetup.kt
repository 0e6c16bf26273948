package app.sdk.base.storage

import android.content.Context

/**
 * Storage bootstrap run by YoloStorageHttpInitializer, before the HTTP repository initializer:
 * opens the key-value store so that code started by androidx.startup (before
 * Application.onCreate) can read and write it.
 */
object StorageHttpSetup {

    @JvmStatic
    fun setup(context: Context) {
        KeyValueStore.init(context)
    }
}
