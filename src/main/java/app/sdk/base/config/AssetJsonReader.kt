package app.sdk.base.config

import android.content.Context
import java.io.IOException

/**
 * Reads a JSON config file from the app's assets as text.
 */
class AssetJsonReader {

    /**
     * Returns the whole file as UTF-8 text, or null when the asset is missing or unreadable.
     */
    fun read(context: Context, fileName: String): String? {
        return try {
            context.assets.open(fileName).use { input ->
                input.readBytes().toString(Charsets.UTF_8)
            }
        } catch (e: IOException) {
            null
        }
    }
}
