package com.bribeza.iap.PyrocelluloseUrbanism

import com.bribeza.iap.MultiparityOwns

/**
 * Plain concatenation with no separator, so path must supply any needed slash.
 */
internal object UrlBuilder {

    fun apiUrl(path: String): String {
        return MultiparityOwns.apiBase() + path
    }

    fun cdnUrl(path: String): String {
        return MultiparityOwns.cdnBase() + path
    }
}
