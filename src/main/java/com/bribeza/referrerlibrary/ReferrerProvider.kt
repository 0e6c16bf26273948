/*
 * Runs as an androidx.startup initializer after YoloRepositoryHttpInitializer and starts install
 * attribution in the background. start stores the context in a companion field, then launches a
 * GlobalScope coroutine on Dispatchers.Default. The coroutine loads the referrer config, requires
 * a non-empty appsflyerKey, applies the user attribute config from the assets if present, and then
 * initializes InstallAttribution with that key. create returns before this work ends, so its
 * failures are raised inside the coroutine rather than to the startup caller.
 */
package com.bribeza.referrerlibrary

import app.sdk.base.attribution.InstallAttribution
import app.sdk.base.config.AssetJsonReader
import app.sdk.base.config.ReferrerConfigLoader
import android.content.Context
import androidx.startup.Initializer
import com.blankj.utilcode.util.GsonUtils
import com.bribeza.base.auth.UserAttributes
import com.bribeza.base.auth.bean.adlimit.UserAttributesConfig
import com.bribeza.networklibrary.initializer.YoloRepositoryHttpInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReferrerProvider : Initializer<Unit> {

    companion object {
        /**
         * Null until start runs; getCurrentContext reads it from the coroutine.
         */
        private var appContext: Context? = null
        fun getCurrentContext(): Context? = appContext
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        val list = mutableListOf<Class<out Initializer<*>>>()
        list.add(YoloRepositoryHttpInitializer::class.java)
        return list
    }

    override fun create(context: Context) {
        start(context)
    }

    fun start(context: Context) {
        appContext = context
        GlobalScope.launch(Dispatchers.Default) {
            // appContext is assigned before the launch, so this reads the context given to start
            // unless a later start has replaced it.
            val config = ReferrerConfigLoader.Companion.load(getCurrentContext()!!)
            check(config.appsflyerKey.isNotEmpty()) { "未配置 appsflyerKey" }

            // 用户属性配置
            val userAttrJson = AssetJsonReader().read(context, "user_attribute_config.json")
            // A missing or empty JSON skips user attribute setup, and attribution still
            // initializes.
            if (!userAttrJson.isNullOrEmpty()) {
                val userAttrsConfig: UserAttributesConfig = GsonUtils.fromJson(userAttrJson, UserAttributesConfig::class.java)
                UserAttributes.setConfig(context, userAttrsConfig)
            }
            // Reached only when the appsflyerKey check passed; a failed check ends the coroutine
            // before this call.
            InstallAttribution.initAttribution(context,config.appsflyerKey)
        }
    }
}
