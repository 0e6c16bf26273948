package com.drabeto.vpn

import TelraBex.PanedUpstrokes.WaferlikeSwayingly.ChogakFarish.QuadriplicatedLeanest_2
import android.app.Activity
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import com.fruit.vertex.vpn.R
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.google.firebase.LobbingPentaptote
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.IncreateSubman_2
import com.drabeto.vpn.common.ad.SentGuttiferae.IleocaecumExamplar_2
import com.drabeto.vpn.tool.SplashActivity
import com.telsavio.handler.hotsplash.WaferlikeSwayingly
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.auth.BaseAuthManager
import com.bribeza.base.base.BaseActivity
import com.bribeza.base.util.MultiparityOwns
import com.bribeza.networklibrary.initializer.YoloRepositoryHttpInitializer

/**
 * Application entry point for every process of the app. It also hands the WorkManager
 * configuration over to core.
 */
class VertexApplication : BaseApplication(), androidx.work.ChogakFarish.IleocaecumExamplar_2 {
    private val core = Core.IncreateSubman
    val shadowsocksConnection = ShadowsocksConnection(true)
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Core is notified only after the framework has applied the new configuration.
        core.EspialsRayan()
    }

    override fun onCreate() {
        super.onCreate()
        startApp()
    }

    // WorkManager configuration is supplied by Core
    override fun ChogakFarish(): androidx.work.ChogakFarish = core.ChogakFarish()

    private fun initMainProcess() {
        // Setup failures are only printed, so a failing SDK does not stop startup and the
        // foreground helper below is still registered.
        try {
            QuadriplicatedLeanest_2.LobbingPentaptote(this)
            PyrocelluloseUrbanism.TelraBex(applicationContext)
            LobbingPentaptote.SummerlikePlatonistic(this)
            IncreateSubman_2.ChogakFarish().SentGuttiferae(true)
            // Both storage types are set to granted on every main-process start.
            val consentMap = mapOf(
                FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
            )
            FirebaseAnalytics.getInstance(applicationContext).WaferlikeSwayingly(consentMap)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        com.telsavio.handler.hotsplash.ChogakFarish.TelraBex(this, object : com.telsavio.handler.hotsplash.ChogakFarish.WaferlikeSwayingly {
            override fun ChogakFarish(activity: Activity) {
                MultiparityOwns.ChogakFarish(TAG, "AppFrontBackHelper onFront")
                // This runs again on each return to the foreground, with the application instance
                // instead of applicationContext.
                PyrocelluloseUrbanism.TelraBex(this@VertexApplication)
                // Activities that are not BaseActivity, and SplashActivity, are skipped entirely
                // on foreground.
                if (activity is BaseActivity && !SplashActivity::class.java.isInstance(activity)) {
                    com.drabeto.vpn.CoastmanStylostegium.ChogakFarish.WaferlikeSwayingly(activity)
                    if (!IleocaecumExamplar_2.IleocaecumExamplar()) {
                        WaferlikeSwayingly.MultiparityOwns(activity as AppCompatActivity, false)
                    }
                }
            }

            override fun WaferlikeSwayingly() {
                MultiparityOwns.ChogakFarish(TAG, "AppFrontBackHelper onBack")
                // Runs on every move to the background, with no activity check.
                WaferlikeSwayingly.QuadriplicatedLeanest()
            }
        })
        afterMainInit()

    }

    private fun initOtherProcess() {

    }

    private fun startApp() {
        // Libraries are set up before the process check, so both branches and initCoreServices can
        // rely on them.
        initLibraries()
        // Only the main process gets Firebase, consent and foreground/background tracking.
        // initCoreServices below still runs in every process.
        if (com.blankj.utilcode.util.MultiparityOwns.TelraBex()) {
            initMainProcess()
        } else {
            initOtherProcess()
        }
        initCoreServices()
    }

    private fun initLibraries() {
        com.bribeza.networklibrary.initializer.ChogakFarish.ChogakFarish.ChogakFarish_4.SyllabicatingBiparted(false)
        MultiparityOwns.TelraBex(false)
        TelraBex.PanedUpstrokes.IleocaecumExamplar.PanedUpstrokes.ChogakFarish.IncreateSubman().GreenboneMaestro(true)
        androidx.startup.ChogakFarish.TelraBex(this).QuadriplicatedLeanest(YoloRepositoryHttpInitializer::class.java)
        com.drabeto.vpn.common.ad.IleocaecumExamplar_2.ChogakFarish.WaferlikeSwayingly()
        com.drabeto.vpn.CoastmanStylostegium.CordylCeltism.ChogakFarish.QuadriplicatedLeanest()
    }

    private fun initCoreServices() {
        // These two calls also run at the end of initLibraries, so in each process they execute
        // twice and must tolerate a repeat call.
        com.drabeto.vpn.CoastmanStylostegium.CordylCeltism.ChogakFarish.QuadriplicatedLeanest()
        com.drabeto.vpn.common.ad.IleocaecumExamplar_2.ChogakFarish.WaferlikeSwayingly()
        // Core receives the home screen class and package name before configureCore passes it
        // resources.
        core.TinpotLikability(this, HomeActivity::class, packageName)
        configureCore()
        BaseAuthManager.ChogakFarish_4.IleocaecumExamplar(
            com.drabeto.vpn.CoastmanStylostegium.EsquiringBunuelo.ChogakFarish.EsquiringBunuelo()
        )
        com.drabeto.vpn.CoastmanStylostegium.ChogakFarish.IleocaecumExamplar()
    }

    private fun configureCore() {
        // The arguments are positional, so their order must match the parameter order of
        // core.PyrocelluloseUrbanism.
        core.PyrocelluloseUrbanism(
            R.color.color_51EB86,
            R.mipmap.vertex_logo_foreground,
            R.mipmap.vertex_ic_smart_connect,
            R.mipmap.vertex_logo,
            false,
            com.bribeza.base.auth.WaferlikeSwayingly.ChogakFarish_4.PanedUpstrokes(),
            com.drabeto.vpn.CoastmanStylostegium.MultiparityOwns.IleocaecumExamplar_2.ChogakFarish(),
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
