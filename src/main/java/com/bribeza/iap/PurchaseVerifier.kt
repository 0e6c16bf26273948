package com.bribeza.iap

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.bribeza.iap.analytics.PurchaseErrorReporter
import com.bribeza.iap.analytics.PurchaseTracker
import com.bribeza.iap.server.UrlBuilder
import com.bribeza.iap.listener.ValuesListener
import com.bribeza.iap.server.request.VerifySubRequest
import com.bribeza.iap.server.response.VipStatusResponse
import com.bribeza.networklibrary.http.librequest.RequestClient
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Sends a store purchase to the backend, which checks it with the store and answers with the VIP
 * state. Only that answer makes a user VIP: the VIP listeners get it, and a VIP answer is kept
 * (until its expire time) as the verified purchase.
 */
object PurchaseVerifier {

    private const val VERIFY_PATH = "/iap/verify"

    private var appContext: Context? = null
    private val vipListeners = CopyOnWriteArrayList<ValuesListener<Boolean>>()

    @Volatile
    private var verified: VipStatusResponse? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun addVipListener(listener: ValuesListener<Boolean>) {
        if (!vipListeners.contains(listener)) {
            vipListeners.add(listener)
        }
    }

    /**
     * The last VIP answer of a verification in this process, or null when there is none or it
     * has expired.
     */
    fun verifiedPurchase(): VipStatusResponse? {
        val status = verified ?: return null
        val expire = status.expireTime
        return if (status.isVip && (expire <= 0L || expire > System.currentTimeMillis())) status else null
    }

    fun verify(context: Context, request: VerifySubRequest, productDetails: ProductDetails?, purchaseType: String) {
        val ctx = appContext ?: context.applicationContext
        RequestClient.getInstance().post(
            UrlBuilder.apiUrl(VERIFY_PATH),
            request,
            VipStatusResponse::class.java
        ) { result ->
            val status = result.getData()
            if (result.isSuccess() && status != null) {
                if (status.isVip) {
                    verified = status
                    if (purchaseType == "new" && productDetails != null) {
                        PurchaseTracker.trackPurchase(
                            ctx,
                            if (request.type == 1) "inapp" else "subs",
                            productDetails,
                            request.productId,
                            request.orderId ?: ""
                        )
                    }
                }
                for (listener in vipListeners) {
                    listener.onValues(status.isVip)
                }
            } else {
                PurchaseErrorReporter.reportError(
                    ctx,
                    productDetails?.productType,
                    request.productId,
                    request.purchaseToken,
                    request.orderId,
                    result.code,
                    "verify failed: " + result.getMessage(),
                    purchaseType
                )
            }
        }
    }
}
