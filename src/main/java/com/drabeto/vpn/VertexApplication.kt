/*
 * Starts the app by setting up shared libraries first, then work that only the main process needs,
 * then the shadowsocks Core and the auth manager. onCreate drives all of this through startApp.
 * The work in initLibraries and initCoreServices runs in every process. Only the main process gets
 * the key-value store, Firebase and the foreground watcher. One Core singleton is shared by
 * startup, configuration changes and the WorkManager configuration.
 */
package com.drabeto.vpn

import app.sdk.base.storage.KeyValueStore
import android.app.Activity
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import com.fruit.vertex.vpn.R
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drabeto.vpn.common.ad.helper.AdHelper
import com.drabeto.vpn.app.AppInitializer
import com.drabeto.vpn.core.consent.AdConsentStarter
import com.drabeto.vpn.core.auth.UserAuthManager
import com.drabeto.vpn.core.config.ApiUrls
import com.drabeto.vpn.common.ad.UserLimitHandler
import com.drabeto.vpn.tool.SplashActivity
import com.telsavio.handler.hotsplash.AppForegroundWatcher
import com.telsavio.handler.hotsplash.HotSplash
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.auth.BaseAuthManager
import com.bribeza.base.auth.UserAttributes
import com.bribeza.base.base.BaseActivity
import com.bribeza.base.util.DebugLog
import com.bribeza.chat.sdk.ChatSdkConfig
import com.bribeza.networklibrary.initializer.YoloRepositoryHttpInitializer
import com.bribeza.networklibrary.initializer.core.HttpConfigManager

class VertexApplication : BaseApplication(), androidx.work.Configuration.Provider {
    private val core = Core.INSTANCE
    val shadowsocksConnection = ShadowsocksConnection(true)
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration changes are passed on to Core after the platform has handled them.
        core.onConfigurationChanged()
    }

    override fun onCreate() {
        super.onCreate()
        startApp()
    }

    // WorkManager configuration is supplied by Core
    override fun getWorkManagerConfiguration(): androidx.work.Configuration = core.getWorkManagerConfiguration()

    private fun initMainProcess() {
        // Any Throwable from the store or Firebase setup is printed and then ignored, so the
        // foreground watcher below is still registered when this setup fails.
        try {
            KeyValueStore.init(this)
            // The daily reminder is checked here at cold start and again on every return to the
            // foreground.
            MainUtils.checkDailyReminder(applicationContext)
            FirebaseApp.initializeApp(this)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            // Consent for both ad storage and analytics storage is set to GRANTED without any
            // condition.
            val consentMap = mapOf(
                FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
            )
            FirebaseAnalytics.getInstance(applicationContext).setConsent(consentMap)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        AppForegroundWatcher.register(this, object : AppForegroundWatcher.Listener {
            override fun onForeground(activity: Activity) {
                DebugLog.d(TAG, "AppFrontBackHelper onFront")
                MainUtils.checkDailyReminder(this@VertexApplication)
                // Warm init and the hot splash run only for BaseActivity screens that are not
                // SplashActivity, so a cold launch through the splash screen does not trigger them
                // a second time.
                if (activity is BaseActivity && !SplashActivity::class.java.isInstance(activity)) {
                    AppInitializer.initAppWarm(activity)
                    // The hot splash is shown only when UserLimitHandler allows ads, and the cast
                    // is safe because BaseActivity has already been checked.
                    if (UserLimitHandler.canShowAd()) {
                        HotSplash.onAppForeground(activity as AppCompatActivity, false)
                    }
                }
            }

            override fun onBackground() {
                DebugLog.d(TAG, "AppFrontBackHelper onBack")
                // Going to the background is passed to HotSplash so it can decide what to do on
                // the next foreground.
                HotSplash.onAppBackground()
            }
        })
        afterMainInit()

    }

    private fun initOtherProcess() {

    }

    private fun startApp() {
        initLibraries()
        // Only the branch depends on the process: initLibraries runs before it and
        // initCoreServices after it, in every process.
        if (com.blankj.utilcode.util.ProcessUtils.isMainProcess()) {
            initMainProcess()
        } else {
            initOtherProcess()
        }
        initCoreServices()
    }

    private fun initLibraries() {
        // Logging is turned off before any other library starts, so their startup output is
        // silenced too.
        HttpConfigManager.setLogEnabled(false)
        DebugLog.setEnabled(false)
        ChatSdkConfig.getInstance().enabledChat = true
        // The HTTP initializer is started by hand through androidx.startup, so the network layer
        // is ready before Core and the auth manager are set up.
        androidx.startup.AppInitializer.getInstance(this).initializeComponent(YoloRepositoryHttpInitializer::class.java)
        UserLimitHandler.logAdState()
        AdConsentStarter.start()
    }

    private fun initCoreServices() {
        AdConsentStarter.start()
        UserLimitHandler.logAdState()
        // core.init must run before configureCore, because configure changes the Core that init
        // has set up.
        core.init(this, HomeActivity::class, packageName)
        configureCore()
        // The app's UserAuthManager is registered as the implementation that the shared
        // BaseAuthManager uses.
        BaseAuthManager.INSTANCE.register(
            UserAuthManager.getInstance()
        )
        AppInitializer.setupChannel()
    }

    private fun configureCore() {
        // The arguments are positional, so their order must match the parameter order of
        // core.configure.
        core.configure(
            R.color.color_51EB86,
            R.mipmap.vertex_logo_foreground,
            R.mipmap.vertex_ic_smart_connect,
            R.mipmap.vertex_logo,
            false,
            UserAttributes.shared.isOldUser(),
            ApiUrls.getHosts(),
            47311,
            12919
        )
    }

    private fun afterMainInit() {

    }

    companion object {
        val TAG: String = VertexApplication::class.java.simpleName
    }
}
