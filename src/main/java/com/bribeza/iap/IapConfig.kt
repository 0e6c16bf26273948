package com.bribeza.iap

/**
 * Settings the app hands the purchase module at start: the keys and resource ids of its packed
 * configuration (kept as given; the packed files are not read here) and the debug switch that
 * lets DebugLogger write.
 */
object IapConfig {

    private var configKey: String = ""
    private var configResId: Int = 0
    private var configIv: String = ""
    private var configRawId: Int = 0
    private var extraConfigResId: Int = 0
    private var extraKey: String = ""
    private var installRawId: Int = 0
    private var debug: Boolean = false

    fun init(
        configKey: String,
        configResId: Int,
        configIv: String,
        configRawId: Int,
        extraConfigResId: Int,
        extraKey: String,
        installRawId: Int,
        debug: Boolean
    ) {
        this.configKey = configKey
        this.configResId = configResId
        this.configIv = configIv
        this.configRawId = configRawId
        this.extraConfigResId = extraConfigResId
        this.extraKey = extraKey
        this.installRawId = installRawId
        this.debug = debug
    }

    fun isDebug(): Boolean = debug
}
