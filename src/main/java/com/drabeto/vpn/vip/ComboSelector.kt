/*
 * Picks which ComboInfo from PlanConfigManager's current config the VIP pop-up and the purchase
 * page show, and maps plan type keys to display names. Each picker reads the config again on every
 * call, so a holiday or new-user combo drops out as soon as its list is empty or its countdown is
 * no longer above zero.
 */
package com.drabeto.vpn.vip

import com.bribeza.iap.PlanConfigManager
import com.bribeza.iap.server.response.purchase.ComboInfo

/**
 * 组合包选择器：按 holiday → newUser → 默认 的优先级选取 ComboInfo。
 */
object ComboSelector {

    private var loaded = false
    private var lastSource: Int = -1
    /**
     * 标记已初始化。
     */
    private fun markLoaded() {
        if (loaded) return
        loaded = true
    }

    /**
     * 根据套餐类型返回展示名称，未知类型返回 "Pro"。
     */
    fun displayName(type: String): String {
        // Matching is exact and case-sensitive: "year" gives "Yearly", while "Year" or an empty
        // string gives "Pro".
        return when (type) {
            "week" -> "Weekly"
            "year" -> "Yearly"
            "month" -> "Monthly"
            "quarter" -> "Quarterly"
            "lifetime" -> "Lifetime"
            else -> "Pro"
        }
    }

    /**
     * 弹窗用的 ComboInfo：holiday → new → 本地默认，按优先级兜底。
     */
    fun popUpCombo(): ComboInfo {
        markLoaded()
        val item = PlanConfigManager.getConfig()
        // Example: holiday has two items but a remaining time of 0, so it is skipped; newUser has
        // items and 5000 ms left, so newUser is returned. If neither qualifies, a new empty
        // ComboInfo is returned, not popUpBean.default; popUpDefaultCombo is the method that reads
        // that default.
        return when {
            // A combo is used only if it has items and CountdownCalculator.remainingMillis returns more
            // than zero. Otherwise the next branch is checked.
            item.popUpBean.holiday.purchaseList.isNotEmpty() &&
                    CountdownCalculator.remainingMillis(item.popUpBean.holiday) > 0L -> {
                lastSource = 0
                item.popUpBean.holiday
            }
            item.popUpBean.newUser.purchaseList.isNotEmpty() &&
                    CountdownCalculator.remainingMillis(item.popUpBean.newUser) > 0L -> {
                lastSource = 1
                item.popUpBean.newUser
            }
            else -> {
                lastSource = 2
                ComboInfo()
            }
        }
    }

    /**
     * 页面用的 ComboInfo：holiday → new → default，按优先级兜底。
     */
    fun purchasePageCombo(): ComboInfo {
        markLoaded()
        val item = PlanConfigManager.getConfig()
        return when {
            // Same order on the purchase-page section, but the fall-back is the config's own
            // default combo, returned even if its list is empty.
            item.purchasePageBean.holiday.purchaseList.isNotEmpty() &&
                    CountdownCalculator.remainingMillis(item.purchasePageBean.holiday) > 0L ->
                item.purchasePageBean.holiday
            item.purchasePageBean.newUser.purchaseList.isNotEmpty() &&
                    CountdownCalculator.remainingMillis(item.purchasePageBean.newUser) > 0L ->
                item.purchasePageBean.newUser
            else -> item.purchasePageBean.default
        }
    }

    fun popUpDefaultCombo(): ComboInfo {
        markLoaded()
        val item = PlanConfigManager.getConfig()
        return if (item.popUpBean.default.purchaseList.isNotEmpty()) {
            item.popUpBean.default
        } else {
            ComboInfo()
        }
    }
}
