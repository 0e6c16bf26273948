package app.sdk.base.config

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName

/**
 * Loads the attribution settings from the asset referrer_config.json, e.g.
 * {"appsflyerKey": "..."}. A missing or unreadable file gives an empty config.
 */
class ReferrerConfigLoader private constructor() {

    /** The attribution settings. */
    data class ReferrerConfig(
        @SerializedName("appsflyerKey")
        val appsflyerKey: String = ""
    )

    companion object Companion {
        const val CONFIG_FILE = "referrer_config.json"

        fun load(context: Context): ReferrerConfig {
            val json = AssetJsonReader().read(context, CONFIG_FILE)
            if (json.isNullOrEmpty()) {
                return ReferrerConfig()
            }
            return try {
                val config = Gson().fromJson(json, ReferrerConfig::class.java) ?: ReferrerConfig()
                // Gson leaves a key missing from the file null despite the Kotlin type.
                @Suppress("SENSELESS_COMPARISON")
                if (config.appsflyerKey == null) ReferrerConfig() else config
            } catch (e: JsonSyntaxException) {
                ReferrerConfig()
            }
        }
    }
}
