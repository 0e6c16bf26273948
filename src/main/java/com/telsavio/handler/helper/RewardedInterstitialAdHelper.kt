package com.telsavio.handler.helper

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.telsavio.handler.ShowAdCallback
import com.telsavio.telsavio.listener.AdShowListener
import app.sdk.ads.AdSdk
import app.sdk.ads.AdSwitches
import app.sdk.ads.util.UnitLoadGate
import app.sdk.ads.event.AdEventLog

/**
 * Rewarded interstitial ads: one is kept loaded; showing it tells the caller whether the reward
 * was earned, then the next one loads.
 */
object RewardedInterstitialAdHelper {

    private var ad: RewardedInterstitialAd? = null
    private var loadedAt = 0L
    private var loading = false

    /** True when ads are on and a rewarded interstitial is loaded and not expired. */
    @JvmStatic
    @Synchronized
    fun isAdLoaded(context: Context): Boolean {
        if (!AdSwitches.isAdsEnabled() || ad == null) {
            return false
        }
        if (System.currentTimeMillis() - loadedAt > AdSdk.CACHE_AVAILABLE_TIME) {
            ad = null
            return false
        }
        return true
    }

    /** Loads one unless one is loaded or loading or ads may not be requested. */
    @JvmStatic
    fun load(context: Context) {
        if (!AdSdk.canRequest()) {
            return
        }
        val appContext = context.applicationContext
        val unitId = AdSdk.getUnitId(appContext, AdSdk.AD_TYPE_REWARDED_INTERSTITIAL)
        synchronized(this) {
            if (loading || isAdLoaded(appContext) || !UnitLoadGate.canLoad(unitId)) {
                return
            }
            loading = true
        }
        AdEventLog.log(appContext, "rewarded_interstitial_load", unitId)
        RewardedInterstitialAd.load(appContext, unitId, AdSdk.newRequest(), object : RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(loaded: RewardedInterstitialAd) {
                UnitLoadGate.onLoadSucceeded(unitId)
                synchronized(this@RewardedInterstitialAdHelper) {
                    loading = false
                    if (AdSdk.canRequest()) {
                        ad = loaded
                        loadedAt = System.currentTimeMillis()
                    }
                }
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                synchronized(this@RewardedInterstitialAdHelper) {
                    loading = false
                }
                UnitLoadGate.onLoadFailed(unitId)
                AdEventLog.log(appContext, "rewarded_interstitial_load_fail", "${error.code} ${error.message}")
            }
        })
    }

    /**
     * Shows the loaded ad for [scene]. [callback] gets whether the reward was earned once the ad
     * closed or could not be shown; [listener] hears the show and close.
     */
    @JvmStatic
    fun show(activity: Activity, scene: String, callback: ShowAdCallback?, listener: AdShowListener?) {
        val shown: RewardedInterstitialAd? = synchronized(this) {
            val current = if (!activity.isFinishing && !AdSdk.isFullScreenShowing() && isAdLoaded(activity)) ad else null
            if (current != null) {
                ad = null
            }
            current
        }
        if (shown == null) {
            listener?.onShowFailed(scene, AdSdk.PLATFORM_TYPE_ADMOB, "no ad loaded")
            callback?.onResult(false, 0L, AdSdk.PLATFORM_ID_ADMOB, activity)
            load(activity)
            return
        }
        val appContext = activity.applicationContext
        var earned = -1L
        AdSdk.setFullScreenShowing(true)
        shown.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                AdEventLog.log(appContext, "rewarded_interstitial_show", scene)
                listener?.onShown(scene, AdSdk.PLATFORM_TYPE_ADMOB, shown.adUnitId)
            }

            override fun onAdDismissedFullScreenContent() {
                AdSdk.setFullScreenShowing(false)
                listener?.onClosed(scene, AdSdk.PLATFORM_TYPE_ADMOB, if (earned >= 0) "complete" else "close")
                callback?.onResult(earned >= 0, maxOf(0L, earned), AdSdk.PLATFORM_ID_ADMOB, activity)
                load(appContext)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                AdSdk.setFullScreenShowing(false)
                listener?.onShowFailed(scene, AdSdk.PLATFORM_TYPE_ADMOB, error.message)
                callback?.onResult(false, 0L, AdSdk.PLATFORM_ID_ADMOB, activity)
                load(appContext)
            }
        }
        shown.show(activity) { reward -> earned = reward.amount.toLong() }
    }

    /** Drops the loaded ad. */
    @JvmStatic
    @Synchronized
    fun release() {
        ad = null
        loadedAt = 0L
    }
}
