package com.bribeza.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bribeza.iap.listener.IapPayListener

/**
 * Hands purchase outcomes to the current pay listener (which may be null when no pay screen is
 * open) on the main thread: errors go to the callback of the product type, a consumed one-time
 * purchase and an acknowledged subscription to their success callbacks.
 */
internal object PurchaseNotifier {

    fun notifyError(listener: IapPayListener?, productType: String, productId: String?, code: Int, msg: String) {
        listener ?: return
        runOnMain {
            if (productType == BillingClient.ProductType.INAPP) {
                listener.onInappResult(code, msg, productId ?: "")
            } else {
                listener.onSubsResult(code, msg, productId ?: "", false)
            }
        }
    }

    fun notifyConsumed(listener: IapPayListener?, productDetails: ProductDetails, purchase: Purchase, purchaseType: String) {
        listener ?: return
        runOnMain { listener.onOneTimePurchaseSuccess(productDetails, purchase, purchaseType) }
    }

    fun notifyAcknowledged(
        listener: IapPayListener?,
        billingResult: BillingResult,
        purchase: Purchase,
        productDetails: ProductDetails?,
        purchaseType: String
    ) {
        listener ?: return
        runOnMain { listener.onSubsSuccessAndAck(billingResult, purchase, productDetails, purchaseType) }
    }

    fun showSubsLoading(listener: IapPayListener?) {
        listener ?: return
        runOnMain { listener.onSubsStarted() }
    }

    fun showInAppLoading(listener: IapPayListener?) {
        listener ?: return
        runOnMain { listener.onSubsStarted() }
    }
}
