package app.sdk.base.http.retrofit

import com.bribeza.networklibrary.http.librequest.HttpClients
import com.bribeza.networklibrary.initializer.core.HttpConfigManager
import retrofit2.Retrofit
import java.util.concurrent.ConcurrentHashMap

/**
 * Registry of the app's Retrofit builders, one per backend key. A service is made from the
 * builder of its key with that backend's base URL and the shared client of the JSON calls
 * (encrypted, signed requests; encrypted answers opened).
 */
class RetrofitRegistry private constructor() {

    companion object Companion {
        /** The common API host (VPN config, servers, VIP). */
        const val KEY_COMMON = "yolo_http_key"

        /** The business host (business config, AI chat). */
        const val KEY_BUSINESS = "yolo_business_http_key"

        private val builders = ConcurrentHashMap<String, Retrofit.Builder>()
        private val built = ConcurrentHashMap<String, Retrofit>()

        /** Registers [builder] under [key]; a later registration replaces it. */
        fun register(key: String, builder: Retrofit.Builder) {
            builders[key] = builder
            built.keys.removeAll { it.startsWith("$key|") }
        }

        /** Retrofit of [key] for [baseUrl], built once per pair. */
        @JvmStatic
        fun retrofit(key: String, baseUrl: String): Retrofit {
            val url = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
            return built.getOrPut("$key|$url") {
                val builder = checkNotNull(builders[key]) { "no Retrofit builder registered for $key" }
                synchronized(builder) {
                    builder.baseUrl(url).client(HttpClients.client).build()
                }
            }
        }

        /** Retrofit of a known key, on the host the app's config gives it. */
        @JvmStatic
        fun retrofit(key: String): Retrofit = retrofit(key, hostOf(key))

        /** A service of [key]'s backend. */
        @JvmStatic
        fun <T> create(key: String, service: Class<T>): T = retrofit(key).create(service)

        private fun hostOf(key: String): String = when (key) {
            KEY_COMMON -> HttpConfigManager.getCommonHostUrl()
            KEY_BUSINESS -> HttpConfigManager.getBusinessHostUrl()
            else -> throw IllegalArgumentException("no host configured for $key")
        }
    }
}
