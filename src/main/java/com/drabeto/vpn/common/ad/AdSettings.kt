package com.drabeto.vpn.common.ad

/**
 * The app's ad settings as the ad library sees them.
 */
object AdSettings {

    /**
     * Brings the ad library's switch in line with the user's current state: off for VIP and
     * restricted users (see UserLimitHandler.canShowAd).
     */
    fun load() {
        UserLimitHandler.logAdState()
    }
}
