package com.bribeza.networklibrary.common.util

import android.content.Context
import com.bribeza.networklibrary.common.model.NetworkConfig
import com.bribeza.networklibrary.initializer.core.HttpConfigManager
import com.google.gson.Gson
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Loading of the app's HTTP config and its token assets, and the payload cipher shared by the
 * clients and the app's encrypted local files.
 */
class HttpConfigUtil private constructor() {

    object Loader {

        /** The instance under the name the Java callers use. */
        @JvmField
        val shared: Loader = this

        /** Asset read when setup is given no config path. */
        const val DEFAULT_CONFIG_ASSET = "yolo_http_config.json"

        /**
         * Setting that replaces the configured hosts, e.g. -Dvertex.api.host=http://host:port
         * (tests and the start command point it at the backend stand-in). It sets both hosts
         * unless [BUSINESS_HOST_PROPERTY] sets the business host on its own.
         */
        const val API_HOST_PROPERTY = "vertex.api.host"
        const val BUSINESS_HOST_PROPERTY = "vertex.business.host"

        /**
         * Reads the config file from the assets (an empty config when it is missing, so setup's
         * checks name what is absent) and applies the host settings.
         */
        fun loadConfig(context: Context, configPath: String?): NetworkConfig {
            val text = readAsset(context, configPath ?: DEFAULT_CONFIG_ASSET)?.toString(Charsets.UTF_8)
            val config = text?.let { Gson().fromJson(it, NetworkConfig::class.java) } ?: NetworkConfig()
            val apiHost = System.getProperty(API_HOST_PROPERTY)
            val businessHost = System.getProperty(BUSINESS_HOST_PROPERTY) ?: apiHost
            if (!apiHost.isNullOrEmpty()) {
                config.httpCommon.setHostUrl(apiHost)
            }
            if (!businessHost.isNullOrEmpty()) {
                config.httpBusiness.setHostUrl(businessHost)
            }
            return config
        }

        /** Bytes of the named asset, or null when it cannot be read. */
        fun readAsset(context: Context, name: String): ByteArray? = try {
            context.assets.open(name).use { it.readBytes() }
        } catch (e: Exception) {
            null
        }

        /**
         * Key material of the app's encrypted local files: the common host's token, loaded by
         * setup, or read from its asset when setup has not run.
         */
        fun localFileKey(context: Context): ByteArray? {
            HttpConfigManager.configs["http_common"]?.getRawToken()?.let { return it }
            val tokenName = loadConfig(context, null).httpCommon.getTokenAssetName()
            if (tokenName.isEmpty()) {
                return null
            }
            return readAsset(context, tokenName)
        }

        /**
         * Decrypts a local file: the first 16 bytes are the IV, the rest AES/CBC/PKCS5 cipher text
         * under the key's UTF-8 bytes. Null when the data cannot be decrypted.
         */
        fun decryptLocalFile(context: Context, key: String, data: ByteArray): String? {
            if (data.size <= 16) {
                return null
            }
            return try {
                val iv = data.copyOfRange(0, 16)
                val cipher = Cipher.getInstance(PayloadCipher.TRANSFORMATION)
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"), IvParameterSpec(iv))
                String(cipher.doFinal(data, 16, data.size - 16), Charsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * AES/CBC/PKCS5Padding over UTF-8 text; the key (16, 24 or 32 characters) and the 16-character
     * IV are taken as their UTF-8 bytes.
     */
    object PayloadCipher {
        const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

        @JvmStatic
        fun encrypt(key: String, iv: String, body: String): ByteArray {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), IvParameterSpec(iv.toByteArray(Charsets.UTF_8)))
            return cipher.doFinal(body.toByteArray(Charsets.UTF_8))
        }

        @JvmStatic
        fun decrypt(key: String, iv: String, data: ByteArray): String {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key), IvParameterSpec(iv.toByteArray(Charsets.UTF_8)))
            return String(cipher.doFinal(data), Charsets.UTF_8)
        }

        private fun keySpec(key: String) = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
    }
}
