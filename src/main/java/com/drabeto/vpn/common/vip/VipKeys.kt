package com.drabeto.vpn.common.vip

/**
 * Preference keys of VipManager.
 */
object VipKeys {
    /** The VIP state last confirmed by the backend. */
    const val VIP_STATE = "sp_key_vip_state"

    /** The plan the user bought, shown on the VIP pages. */
    const val PURCHASE_ITEM = "sp_key_vip_purchase_item"
}
