package com.bribeza.iap.analytics

/**
 * Attribution event names per purchase event ("uac_purchase", "uac_pay", "ud_iap", "ud_sub"),
 * as the backend's purchase configuration gives them.
 */
internal object RemoteConfig {

    @Volatile
    private var tokens: Map<String, String> = emptyMap()

    fun tokens(): Map<String, String> = tokens

    fun update(newTokens: Map<String, String>?) {
        tokens = newTokens ?: emptyMap()
    }
}
