/*
 * Returns a random UUID as 32 hex characters, dashes removed.
 */
package com.bribeza.chat.data

import java.util.UUID

object IdGenerator {
    fun generate(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }
}
