/*
 * Keeps per-host HTTP settings in memory under the keys "http_business" and "http_common". setup
 * loads a config through HttpConfigUtil.Loader, validates the host URLs and token asset names, and
 * reads each token asset into its HostConfig before storing both entries. configFor, hostUrl and
 * the httpCommon and httpBusiness properties use !!, so they throw until setup has stored the map.
 * attach separately records the Application, and a volatile flag switches request logging on or
 * off.
 */
package com.bribeza.networklibrary.initializer.core

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.bribeza.networklibrary.common.model.HostConfig
import com.bribeza.networklibrary.common.util.HttpConfigUtil

@SuppressLint("StaticFieldLeak")
object HttpConfigManager {

    private val tag = HttpConfigManager::class.java.simpleName

    @SuppressLint("StaticFieldLeak")
    lateinit var application: Application

    lateinit var mContext: Context

    /**
     * Only setup fills this map, and a non-empty map is how setup knows it has already run.
     */
    private val httpConfigMap = mutableMapOf<String, HostConfig>()

    val configs: Map<String, HostConfig> get() = httpConfigMap

    var isReady = false

    /**
     * When true, the request client logs each call and its outcome; the app turns it off at start.
     */
    @Volatile
    private var logOn = false

    fun isLogEnabled(): Boolean = logOn

    fun setLogEnabled(enabled: Boolean): HttpConfigManager {
        logOn = enabled
        return this
    }

    fun attach(application: Application): HttpConfigManager {
        this.application = application
        mContext = application

        return this
    }

    // region 对外字段（非空）
    val httpCommon: HostConfig get() = configFor("http_common")
    val httpBusiness: HostConfig get() = configFor("http_business")
    // endregion


    fun setup(context: Context, configPath: String? = null) {
        // The lock covers only the already-loaded check; the loading and the map writes run after
        // the lock is released.
        synchronized(HttpConfigManager::class.java) {
            if (httpConfigMap.isNotEmpty()) {
                return
            }
        }

        // Set before loading, so configFor's mContext check passes after setup even when attach
        // was never called.
        mContext = context

        val util = HttpConfigUtil.Loader

        val config = util.loadConfig(context, configPath)

        // 校验必要字段
        check(config.httpBusiness.getHostUrl().isNotEmpty()) { "未配置 httpBusiness.hostUrl" }
        check(config.httpBusiness.getTokenAssetName().isNotEmpty()) { "未配置 httpBusiness.assetsResXTokenName" }
        check(config.httpCommon.getHostUrl().isNotEmpty()) { "未配置 httpCommon.hostUrl" }
        check(config.httpCommon.getTokenAssetName().isNotEmpty()) { "未配置 httpCommon.assetsResXTokenName" }

        // Token bytes come from the asset files the config names; the checkNotNull calls below
        // fail setup if either read gives null.
        config.httpBusiness.setRawToken(
            util.readAsset(
                context,
                config.httpBusiness.getTokenAssetName()
            )
        )

        config.httpCommon.setRawToken(
            util.readAsset(
                context,
                config.httpCommon.getTokenAssetName()
            )
        )

        checkNotNull(config.httpBusiness.getRawToken()) { "httpBusiness.rawXTokenByteArray 资源读取失败" }
        checkNotNull(config.httpCommon.getRawToken()) { "httpCommon.rawXTokenByteArray 资源读取失败" }

        // 保存到内存
        httpConfigMap["http_business"] = config.httpBusiness
        httpConfigMap["http_common"] = config.httpCommon
    }

    /**
     * Before setup or attach this throws IllegalStateException. After that, an absent key such as
     * "other" throws NullPointerException from !!.
     */
    fun configFor(key: String): HostConfig {
        check(::mContext.isInitialized) { "未初始化 mContext" }
        return httpConfigMap[key]!!
    }

    /**
     * Unlike configFor, this skips the mContext check.
     */
    fun hostUrl(key: String): String = httpConfigMap[key]!!.getHostUrl()
    fun getCommonHostUrl(): String = hostUrl("http_common")
    fun getBusinessHostUrl(): String = hostUrl("http_business")


}
