package com.bribeza.networklibrary.common.util

import com.bribeza.networklibrary.initializer.core.NetworkInitializer

object NetworkUtils {
    /** True for a status that names a connected network type (NetworkInitializer.status()). */
    @JvmStatic
    fun isConnected(status: Int): Boolean = status != NetworkInitializer.STATUS_NONE
}
