package com.bribeza.networklibrary.common.util

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** HMAC-SHA256 signatures of request and response bodies, as lower-case hex. */
object HmacSigner {
    private const val ALGORITHM = "HmacSHA256"

    /** Signature of [content] under [key]; null when the key is empty or signing fails. */
    @JvmStatic
    fun encode(content: String, key: String): String? {
        if (key.isEmpty()) {
            return null
        }
        return try {
            val mac = Mac.getInstance(ALGORITHM)
            mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), ALGORITHM))
            mac.doFinal(content.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
    }

    /** Compares in constant time, so a wrong signature gives nothing away by timing. */
    @JvmStatic
    fun verify(content: String, key: String, signature: String?): Boolean {
        val expected = encode(content, key) ?: return false
        if (signature == null) {
            return false
        }
        return java.security.MessageDigest.isEqual(
            expected.toByteArray(Charsets.UTF_8),
            signature.trim().lowercase().toByteArray(Charsets.UTF_8)
        )
    }
}
