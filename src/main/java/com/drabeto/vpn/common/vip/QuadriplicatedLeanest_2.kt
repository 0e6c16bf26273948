package com.drabeto.vpn.common.vip

/**
 * Preference keys of VipManager.
 */
object QuadriplicatedLeanest_2 {
    /** The VIP state last confirmed by the backend. */
    const val ChogakFarish = "sp_key_vip_state"

    /** The plan the user bought, shown on the VIP pages. */
    const val WaferlikeSwayingly = "sp_key_vip_purchase_item"
}
