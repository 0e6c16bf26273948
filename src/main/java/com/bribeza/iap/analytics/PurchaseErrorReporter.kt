package com.bribeza.iap.analytics

import android.content.Context
import android.os.Bundle

/**
 * Reports a purchase that could not be completed or verified ("iap_purchase_error").
 */
object PurchaseErrorReporter {

    @JvmStatic
    fun reportError(
        context: Context,
        productType: String?,
        productId: String?,
        @Suppress("UNUSED_PARAMETER") purchaseToken: String?,
        orderId: String?,
        code: Int,
        msg: String,
        purchaseType: String
    ) {
        // The purchase token is not sent to analytics.
        val params = Bundle().apply {
            putString("type", productType ?: "")
            putString("product_id", productId ?: "")
            putString("order_id", orderId ?: "")
            putInt("code", code)
            putString("msg", msg)
            putString("purchase_type", purchaseType)
        }
        EventLogger.logEvent(context, "iap_purchase_error", params, "")
    }
}
