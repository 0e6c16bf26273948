package com.bribeza.chat.conversation

import androidx.lifecycle.LiveData
import com.drabeto.vpn.common.vip.VipManager

/** The user's VIP state as the chat reads it: the app's VIP state. */
object VipStatusManager {
    fun isVipLiveData(): LiveData<Boolean> = VipManager.getInstance().vipState

    fun isVip(): Boolean = isVipLiveData().value == true
}
