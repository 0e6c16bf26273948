package com.bribeza.iap

import com.bribeza.networklibrary.initializer.core.HttpConfigManager

/**
 * Hosts of the purchase module's calls, taken from the network settings (the same hosts the
 * app's own requests use).
 */
internal object IapHosts {

    fun apiBase(): String = HttpConfigManager.getCommonHostUrl()

    fun cdnBase(): String = HttpConfigManager.getBusinessHostUrl()
}
