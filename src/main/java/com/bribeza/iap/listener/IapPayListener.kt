/*
 * Base purchase listener that turns billing callbacks into PurchaseReporter events and sends
 * successful purchases to the server for verification. Result callbacks choose an event code from
 * the billing response code. Success callbacks first report by purchaseType, then check that the
 * product has the offer details needed for a price. If those details are missing, an error is
 * reported and verification is skipped. Otherwise a VerifySubRequest is built and
 * PurchaseVerifier.verify runs in a coroutine on the IO scope, so the callback returns before
 * verification finishes.
 */
package com.bribeza.iap.listener

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bribeza.iap.IapManager
import com.bribeza.iap.PayResultListener
import com.bribeza.iap.PurchaseVerifier
import com.bribeza.iap.analytics.PurchaseErrorReporter
import com.bribeza.iap.analytics.PurchaseReporter
import com.bribeza.iap.server.request.VerifySubRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class IapPayListener : PayResultListener() {

    /**
     * Shared by both success callbacks so verification runs off the caller's thread on the IO
     * dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Empty by default; this class never calls it or onSubsFinished.
     */
    open fun onSubsStarted() {
        // optional hook
    }

    open fun onSubsFinished() {
        // optional hook
    }

    /**
     * In Play Billing, response code 1 is USER_CANCELED. Cancellations therefore report event 34,
     * and every other code, including success, reports 32.
     */
    override fun onSubsResult(billingResponseCode: Int, billingResponseMsg: String?, productId: String, isPurchased: Boolean) {
        // Code 1 and all other codes are reported as different events
        if (billingResponseCode == 1) {
            PurchaseReporter.reportEvent(
                IapManager.appContext(),
                34,
                "subs",
                productId,
                billingResponseCode,
                billingResponseMsg
            )
        } else {
            PurchaseReporter.reportEvent(
                IapManager.appContext(),
                32,
                "subs",
                productId,
                billingResponseCode,
                billingResponseMsg
            )
        }
    }

    /**
     * Uses the same code split as onSubsResult, tagged "inapp" and passing errorMsg as the
     * message; it is declared here rather than overridden.
     */
    open fun onInappResult(billingResponseCode: Int, errorMsg: String, productId: String) {
        // Code 1 and all other codes are reported as different events
        if (billingResponseCode == 1) {
            PurchaseReporter.reportEvent(
                IapManager.appContext(),
                34,
                "inapp",
                productId,
                billingResponseCode,
                errorMsg
            )
        } else {
            PurchaseReporter.reportEvent(
                IapManager.appContext(),
                32,
                "inapp",
                productId,
                billingResponseCode,
                errorMsg
            )
        }
    }

    open fun onSubsSuccessAndAck(billingResult: BillingResult?, purchase: Purchase?, data: ProductDetails?, purchaseType: String) {
        // Only "new" (31) and "old" (41) report an event; any other purchaseType reports nothing
        // but still goes on to verification.
        when (purchaseType) {
            "new" -> PurchaseReporter.reportEvent(
                IapManager.appContext(),
                31,
                "subs",
                data?.productId
            )
            "old" -> PurchaseReporter.reportEvent(
                IapManager.appContext(),
                41,
                "subs",
                data?.productId
            )
        }
        val offers = data?.subscriptionOfferDetails ?: run {
            // Reported with code 0 and a fixed message; the return below skips verification.
            PurchaseErrorReporter.reportError(
                IapManager.appContext(),
                data?.productType,
                data?.productId,
                purchase?.purchaseToken,
                purchase?.orderId,
                0,
                "productDetails.subscriptionOfferDetails is null",
                purchaseType
            )
            return
        }
        scope.launch {
            // A null purchase makes the launched coroutine do nothing.
            purchase?.let { purchaseIt ->
                // 调用后端验证接口
                val retroSub = VerifySubRequest(
                    purchaseIt.products.first(),
                    purchaseIt.purchaseToken,
                    offers[0].pricingPhases
                        .pricingPhaseList[0].formattedPrice,
                    purchaseIt.orderId,
                    0
                )
                PurchaseVerifier.verify(IapManager.appContext(), retroSub, data, purchaseType)
            }
        }
    }

    /**
     * Follows the same flow as onSubsSuccessAndAck for one-time products. Here purchase is
     * non-null, and the price comes from oneTimePurchaseOfferDetails.
     */
    open fun onOneTimePurchaseSuccess(data: ProductDetails?, purchase: Purchase, purchaseType: String) {
        when (purchaseType) {
            "new" -> PurchaseReporter.reportEvent(
                IapManager.appContext(),
                31,
                "inapp",
                data?.productId
            )
            "old" -> PurchaseReporter.reportEvent(
                IapManager.appContext(),
                41,
                "inapp",
                data?.productId
            )
        }
        val oneTime = data?.oneTimePurchaseOfferDetails ?: run {
            PurchaseErrorReporter.reportError(
                IapManager.appContext(),
                data?.productType,
                data?.productId,
                purchase.purchaseToken,
                purchase.orderId,
                0,
                "productDetails.oneTimePurchaseOfferDetails is null",
                purchaseType
            )
            return
        }
        scope.launch {
            // 调用后端验证接口
            val retroSub = VerifySubRequest(
                purchase.products.first(),
                purchase.purchaseToken,
                oneTime.formattedPrice,
                purchase.orderId,
                1
            )
            // verify receives the original ProductDetails and purchaseType along with the request.
            PurchaseVerifier.verify(IapManager.appContext(), retroSub, data, purchaseType)
        }
    }
}
