/*
 * Makes random strings of letters and digits from one SecureRandom shared by all calls.
 */
package com.bribeza.networklibrary.common.util

import java.security.SecureRandom

object RandomStrings {
    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    /** [length] random letters and digits, e.g. a 16-character IV. */
    @JvmStatic
    fun randomString(length: Int): String {
        val sb = StringBuilder(length)
        // Each character is picked uniformly from the 62 alphabet entries.
        repeat(length) { sb.append(ALPHABET[random.nextInt(ALPHABET.length)]) }
        return sb.toString()
    }
}
