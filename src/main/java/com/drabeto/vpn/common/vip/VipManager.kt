/*
 * Tracks whether the user is a VIP subscriber by keeping the flag in KeyValueStore and mirroring
 * it in a LiveData that observers read. start registers a listener with PurchaseVerifier,
 * initializes it, and then asks the server for the VIP status. Both the listener and the server
 * reply go through handleVipStatus, which stores the flag and turns ads off for VIPs.
 * queryPurchases separately sends the first store subscription to PurchaseVerifier for
 * verification, and it does nothing once a verification has started.
 */
package com.drabeto.vpn.common.vip

import app.sdk.ads.AdSwitches
import app.sdk.base.storage.KeyValueStore

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.drabeto.vpn.core.config.ApiUrls
import com.drabeto.vpn.common.ad.UserLimitHandler
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.auth.BaseAuthManager
import com.bribeza.base.util.MainHandler
import com.bribeza.iap.IapManager
import com.bribeza.iap.PurchaseVerifier
import com.bribeza.iap.listener.ValuesListener
import com.bribeza.iap.server.request.VerifySubRequest
import com.bribeza.iap.server.response.VipStatusResponse
import com.bribeza.iap.server.response.purchase.PurchaseItem
import com.bribeza.networklibrary.http.librequest.BaseRequest
import com.bribeza.networklibrary.http.librequest.RequestClient

class VipManager {
    /**
     * The LiveData is seeded lazily from the stored flag, so the first observer sees the last
     * saved state before any check finishes.
     */
    private val vipStateLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData(KeyValueStore.getBoolean(VipKeys.VIP_STATE, false))
    }
    /**
     * Starting at 0 lets the first shouldCheckVip call pass. The time is set only after a
     * successful reply, so a failed request does not delay the next check.
     */
    private var lastVipCheckTime = 0L
    private var verifyStarted = false

    val vipState: LiveData<Boolean>
        get() = vipStateLiveData

    private val vipListener = ValuesListener<Boolean> {
        handleVipStatus(it[0])
    }

    private fun handleVipStatus(vip: Boolean) {
        if (vip) {
            saveVipState(true)
            AdSwitches.setAdsEnabled(false)
        } else {
            // A false result is overridden while PurchaseVerifier still holds a verified purchase.
            // Only when it holds none is VIP cleared and UserLimitHandler.logAdState called.
            if (PurchaseVerifier.verifiedPurchase() == null) {
                saveVipState(false)
                UserLimitHandler.logAdState()
            } else {
                //先判断本地数据
                saveVipState(true)
                AdSwitches.setAdsEnabled(false)
            }
        }
    }

    private fun checkVipStatus() {
        if (!shouldCheckVip()) {
            return
        }
        // With no signed-in user, the check reschedules itself every 5 seconds, and each retry
        // passes through shouldCheckVip again.
        if (BaseAuthManager.INSTANCE.signedInUser() == null) {
            MainHandler.get().postDelayed({
                checkVipStatus()
            }, 5 * 1000)
            return
        }
        RequestClient.getInstance().post(
            ApiUrls.vipStatusUrl,
            BaseRequest(),
            VipStatusResponse::class.java
        ) {
            if (it.isSuccess()) {
                if (it.getData() != null) {
                    "查询VIP状态成功," + it.getData()
                    handleVipStatus(it.getData()!!.isVip())
                    // The start time is stored under a literal key rather than a VipKeys constant.
                    KeyValueStore.put("sp_key_vip_purchase_start_time", it.getData()!!.getStartTime())
                } else {
                    "查询VIP状态成功," + it.getData()
                    handleVipStatus(false)
                }
                lastVipCheckTime = System.currentTimeMillis()
            } else {
                "查询VIP状态失败," + it.getMessage()
            }
        }
    }

    // The server is queried again only after 30 minutes have passed
    private fun shouldCheckVip(): Boolean {
        val currentTime = System.currentTimeMillis()
        // The limit is 30*60*1000 = 1,800,000 ms. A call 29 minutes after the last successful
        // check returns false, and one 31 minutes after returns true.
        return (currentTime - lastVipCheckTime.toDouble()) > 30 * 60 * 1000
    }


    private fun saveVipState(vip: Boolean) {
        // The flag is written and observers are notified only when the value changes, so repeated
        // identical results trigger nothing.
        if (KeyValueStore.getBoolean(VipKeys.VIP_STATE, false) != vip) {
            "修改VIP状态:$vip"
            KeyValueStore.put(
                VipKeys.VIP_STATE,
                vip
            )
            vipStateLiveData.value = vip
        }
    }

    fun queryPurchases() {
        if (verifyStarted) {
            return
        }
        IapManager.queryPurchasesAsync("subs") { _, list ->
            if (list.isNotEmpty()) {
                val purchase = list[0]
                IapManager.queryProductDetails(
                    purchase.products[0],
                    "subs"
                ) { _, detailsList ->
                    if (detailsList.isNotEmpty()) {
                        val detail = detailsList[0]
                        // 1 is the purchased state
                        if ((purchase.purchaseState != 1 || purchase.isAcknowledged)
                            && detail.subscriptionOfferDetails != null
                        ) {
                            val request = VerifySubRequest(
                                purchase.products[0],
                                purchase.purchaseToken,
                                detail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice,
                                purchase.orderId,
                                0
                            )
                            // This is set before verify, so later queryPurchases calls return at
                            // once.
                            verifyStarted = true
                            PurchaseVerifier.verify(
                                BaseApplication.INSTANCE.getApplication(),
                                request,
                                detail,
                                "subs"
                            )
                        }

                    }
                }
            }
        }
    }

    fun isVip(): Boolean {
        // The stored flag is read when the LiveData holds no value.
        return vipState.value ?: KeyValueStore.getBoolean(VipKeys.VIP_STATE, false)
    }

    fun readPurchaseItem(): PurchaseItem? {
        return KeyValueStore.getObject(
            VipKeys.PURCHASE_ITEM,
            null,
            PurchaseItem::class.java
        )
    }

    fun savePurchaseItem(bean: PurchaseItem) {
        KeyValueStore.put(
            VipKeys.PURCHASE_ITEM,
            bean
        )
    }

    fun start(context: Context?) {
        PurchaseVerifier.addVipListener(vipListener)
        // The call throws if context is null.
        PurchaseVerifier.init(context!!)
        checkVipStatus()
    }

    companion object {
        @JvmStatic
        fun getInstance(): VipManager {
            return Holder.instance
        }
    }

    /**
     * The holder object creates the single instance on the first getInstance call.
     */
    private object Holder {
        val instance = VipManager()
    }
}
