package com.drabeto.vpn.common.ad

import app.sdk.ads.AdSwitches

import com.drabeto.vpn.core.config.ApiUrls
import com.drabeto.vpn.common.vip.VipManager
import com.bribeza.base.auth.UserAttributes

/**
 * 用户限制处理器
 * 统一处理用户限制相关的逻辑
 */
object UserLimitHandler{

    private val TAG: String = UserLimitHandler::class.java.simpleName

    /**
     * Yields one of three server-list URLs: the new-user one only when ads are allowed and the
     * user is not yet an old user, the low-user one when ads are not allowed, otherwise the
     * old-user one.
     */
    val configKey: String
        get(){
            // Must be checked first: canShowAd() is also false in this case, so without this
            // branch these users would get the low-user URL.
            return if (VipManager.getInstance().isVip()) {
                //VIP用户
                ApiUrls.oldUserConfigUrl
            } else {
                if (canShowAd()) {
                    if(!isOldUser()){
                        ApiUrls.newUserConfigUrl
                    }else {
                        ApiUrls.oldUserConfigUrl
                    }
                } else {
                    ApiUrls.lowUserConfigUrl
                }
            }
        }

    /**
     * 判断是否是老用户
     */
    fun isOldUser(): Boolean {
        // Always false for VIP users, whatever UserAttributes.isOldUser()
        // says.
        val isOldUser = if (VipManager.getInstance().isVip()) {
            false
        } else
            UserAttributes.isOldUser()

        val logMessage = "是否老用户逻辑: $isOldUser"
        return isOldUser

    }

    fun isRestricted(): Boolean {
        // Either flag alone is enough; unlike canShowAd(), the VipManager state plays no part
        // here.
        val isRestricted = UserAttributes.isForbiddenRegion() || UserAttributes.isLimitedRegion()
        val logMessage = "是否限制使用: $isRestricted"
        return isRestricted
    }

    fun shouldShowVipDialog(): Boolean {
        // 如果允许显示广告，则不显示VIP弹窗
        if (canShowAd()) return false
        // Reached only when ads are not allowed.
        val shouldShowDialog = !VipManager.getInstance().isVip() && !UserAttributes.isForbiddenRegion()
        val logMessage = "是否展示VIP弹窗: $shouldShowDialog"
        return shouldShowDialog
    }

    /**
     * 判断是否可以显示广告
     */
    fun canShowAd(): Boolean {
        if (VipManager.getInstance().isVip()) {//付费
            return false
        }else{
            return UserAttributes.canRequestAds()
        }
    }

    /**
     * 记录限制状态日志
     */
    fun logAdState() {
        val canAd = canShowAd()
        val logMessage = "是否请求广告:$canAd, isForbiddenRegion:${UserAttributes.isForbiddenRegion()}" +
                ", isLimitRegion:${UserAttributes.isLimitedRegion()}, isNotGpInstall:" +
                "${UserAttributes.isNotFromPlay()}, isOldUser:${UserAttributes.isOldUser()}"
        // Calls canShowAd() again instead of reusing canAd.
        AdSwitches.setAdsEnabled(canShowAd())
    }
}
