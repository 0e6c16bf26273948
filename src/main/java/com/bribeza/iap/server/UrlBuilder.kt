/*
 * Joins a path to the API or CDN base from IapHosts by plain concatenation, adding no separator.
 */
package com.bribeza.iap.server

import com.bribeza.iap.IapHosts

internal object UrlBuilder {

    fun apiUrl(path: String): String {
        return IapHosts.apiBase() + path
    }

    fun cdnUrl(path: String): String {
        return IapHosts.cdnBase() + path
    }
}
