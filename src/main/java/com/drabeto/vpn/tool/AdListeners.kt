/*
 * Wraps a three-argument function as an AdShowListener: action runs with the cache id, platform
 * type and unit id each time onShown is called.
 */
@file:JvmName("AdListeners")

package com.drabeto.vpn.tool

import com.telsavio.telsavio.listener.AdShowListener

/**
 * 创建广告监听器：仅在 onShown 回调时执行 action，其余回调不做处理。
 */
fun createAdListener(action: (
    adCacheId: String,
    adPlatformType: String,
    adUnitId: String
) -> Unit): AdShowListener {
    return object : AdShowListener {
        override fun onShown(
            adCacheId: String,
            adPlatformType: String,
            adUnitId: String
        ) {
            action.invoke(adCacheId, adPlatformType, adUnitId)
        }

        /**
         * Failed shows and closes are dropped, so a caller that must react to them needs a
         * listener of its own.
         */
        override fun onShowFailed(
            adCacheId: String,
            adPlatformType: String,
            adUnitId: String
        ) {
        }

        override fun onClosed(
            adCacheId: String,
            adPlatformType: String,
            adUnitId: String
        ) {
        }
    }
}
