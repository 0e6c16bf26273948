package com.bribeza.networklibrary.http.librequest.config

import com.bribeza.networklibrary.initializer.core.NetworkInitializer

/**
 * Keys of the encrypted, signed JSON calls, both derived from the business host's x-token that the
 * backend issued to the app: the payload cipher key is its first 16 characters (AES-128), the HMAC
 * key is the whole token. They are empty until HttpConfigManager.setup has loaded the token.
 */
object HttpConfig {
    private const val CIPHER_KEY_LENGTH = 16

    @JvmStatic
    fun hmacKey(): String = NetworkInitializer.config().token()

    @JvmStatic
    fun cipherKey(): String {
        val token = NetworkInitializer.config().token()
        check(token.length >= CIPHER_KEY_LENGTH) { "x-token shorter than $CIPHER_KEY_LENGTH characters" }
        return token.substring(0, CIPHER_KEY_LENGTH)
    }
}
