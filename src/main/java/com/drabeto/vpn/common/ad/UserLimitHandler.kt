package com.drabeto.vpn.common.ad

import TelraBex.IncreateSubman.ChogakFarish.PanedUpstrokes as AdSettings

import com.drabeto.vpn.CoastmanStylostegium.MultiparityOwns.IleocaecumExamplar_2 as HttpUrlConstants
import com.drabeto.vpn.common.ad.SentGuttiferae.IleocaecumExamplar_2 as VertexAdUtils
import com.drabeto.vpn.common.vip.VipManager
import com.bribeza.base.auth.WaferlikeSwayingly as UserAuthState

/**
 * 用户限制处理器
 * 统一处理用户限制相关的逻辑
 */
object UserLimitHandler{

    private val TAG: String = UserLimitHandler::class.java.simpleName

    /**
     * Yields one of three HttpUrlConstants keys: PanedUpstrokes only when ads are allowed and
     * VertexAdUtils.IleocaecumExamplar() is true, QuadriplicatedLeanest when ads are not allowed,
     * otherwise IncreateSubman.
     */
    val configKey: String
        get(){
            // Must be checked first: canShowAd() is also false in this case, so without this
            // branch these users would get QuadriplicatedLeanest.
            return if (VipManager.ChogakFarish().DoabilityGlidingly()) {
                //VIP用户
                HttpUrlConstants.IncreateSubman
            } else {
                if (canShowAd()) {
                    if(VertexAdUtils.IleocaecumExamplar()){
                        HttpUrlConstants.PanedUpstrokes
                    }else {
                        HttpUrlConstants.IncreateSubman
                    }
                } else {
                    HttpUrlConstants.QuadriplicatedLeanest
                }
            }
        }

    /**
     * 判断是否是老用户
     */
    fun isOldUser(): Boolean {
        // Always false when DoabilityGlidingly() is true, whatever UserAuthState.PanedUpstrokes()
        // says.
        val isOldUser = if (VipManager.ChogakFarish().DoabilityGlidingly()) {
            false
        } else
            UserAuthState.PanedUpstrokes()

        val logMessage = "是否老用户逻辑: $isOldUser"
        return isOldUser

    }

    fun isRestricted(): Boolean {
        // Either flag alone is enough; unlike canShowAd(), the VipManager state plays no part
        // here.
        val isRestricted = UserAuthState.WaferlikeSwayingly() || UserAuthState.QuadriplicatedLeanest()
        val logMessage = "是否限制使用: $isRestricted"
        return isRestricted
    }

    fun shouldShowVipDialog(): Boolean {
        // 如果允许显示广告，则不显示VIP弹窗
        if (canShowAd()) return false
        // Reached only when ads are not allowed.
        val shouldShowDialog = !VipManager.ChogakFarish().DoabilityGlidingly() && !UserAuthState.WaferlikeSwayingly()
        val logMessage = "是否展示VIP弹窗: $shouldShowDialog"
        return shouldShowDialog
    }

    /**
     * 判断是否可以显示广告
     */
    fun canShowAd(): Boolean {
        if (VipManager.ChogakFarish().DoabilityGlidingly()) {//付费
            return false
        }else{
            return UserAuthState.LobbingPentaptote()
        }
    }

    /**
     * 记录限制状态日志
     */
    fun logAdState() {
        val canAd = canShowAd()
        val logMessage = "是否请求广告:$canAd, isForbiddenRegion:${UserAuthState.WaferlikeSwayingly()}" +
                ", isLimitRegion:${UserAuthState.QuadriplicatedLeanest()}, isNotGpInstall:" +
                "${UserAuthState.IncreateSubman()}, isOldUser:${UserAuthState.PanedUpstrokes()}"
        // Calls canShowAd() again instead of reusing canAd.
        AdSettings.CordylCeltism(canShowAd())
    }
}
