package com.drabeto.vpn.common.ad.helper

import app.sdk.ads.AdSwitches
import app.sdk.ads.util.UnitLoadGate

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * 广告加载器
 * 统一处理广告加载逻辑
 */
object AdLoader{

    /**
     * 根据用户状态控制广告加载
     * @param adView AdView
     */
    fun loadAdIfAllowed(adView: AdView) {
        // Both gates must pass before any request is made: AdSwitches first, then the switch for
        // this adView.adUnitId.
        if (!AdSwitches.isAdsEnabled()) {
            return
        }

        //检查本地广告开关
        val adEnabled = UnitLoadGate.canLoad(adView.adUnitId)

        if (adEnabled.not()) { // no ad if not allowed
            return
        }

        // Create an ad request.
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

    }
}
