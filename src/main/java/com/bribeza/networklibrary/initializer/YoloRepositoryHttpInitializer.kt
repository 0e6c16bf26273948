/*
 * Runs as an androidx.startup initializer after YoloStorageHttpInitializer and sets up HTTP for
 * the app. It loads host configs through HttpConfigManager, then builds one Gson that uses
 * WholeNumberStrategy for untyped numbers and installs it as GsonUtils' delegate. It registers two
 * Retrofit builders under string ids, both using that Gson and a Flow call adapter. If the
 * application context implements the nested ModulesProvider, its modules are passed to
 * ModuleRegistry.
 */
package com.bribeza.networklibrary.initializer

import app.sdk.base.http.retrofit.RetrofitRegistry
import app.sdk.base.module.ModuleRegistry
import app.sdk.base.module.Module
import android.content.Context
import androidx.startup.Initializer
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.GsonBuilder
import com.bribeza.cache.storage.initializer.YoloStorageHttpInitializer
import com.bribeza.networklibrary.http.gson.WholeNumberStrategy
import com.bribeza.networklibrary.http.retrofit.adapter.flow.FlowCallAdapterFactory
import com.bribeza.networklibrary.initializer.core.HttpConfigManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class YoloRepositoryHttpInitializer : Initializer<Boolean> {

    private val name = "YoloRepositoryHttp"

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(YoloStorageHttpInitializer::class.java)
    }

    override fun create(context: Context): Boolean {
         // setup returns at once when configs are already stored, so running this initializer
         // again does not reload them.
         HttpConfigManager.setup(context)

        // The same Gson instance backs GsonUtils and both Retrofit converters, so untyped numbers
        // parse the same way everywhere.
        val gson = GsonBuilder().apply {
            setObjectToNumberStrategy(WholeNumberStrategy())
        }.create()
        GsonUtils.setGsonDelegate(gson)

        // The builders get no base URL here.
        RetrofitRegistry.Companion.register(
            // id
            "yolo_http_key",
            // convert
            Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(FlowCallAdapterFactory.Companion.create())
        )

        RetrofitRegistry.Companion.register(
            "yolo_business_http_key",
            Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(FlowCallAdapterFactory.Companion.create())
        )

        // 从 Application 获取 ModulesProvider 并自动注册 modules()
        (context.applicationContext as? ModulesProvider)?.let { provider ->
             ModuleRegistry.Companion.register(provider.modules())
        }

        // Returns true whenever create finishes; a missing config makes setup throw instead.
        return true
    }


    /**
     * The application class implements this to supply modules; the as? cast means any other
     * Application skips module registration silently.
     */
    interface ModulesProvider {
        fun modules(): List<Module>
    }
}
