package com.bribeza.iap

/**
 * Base of the pay listeners. IapManager reports a purchase that ended without a new success
 * callback through onSuccess / onFailure; both end in onSubsResult on the main thread, which the
 * screens override to hide their loading view and report the result.
 */
abstract class PayResultListener {

    /**
     * isPurchased is true when the product is already owned (for example an acknowledged
     * subscription found again).
     */
    open fun onSuccess(billingResponseCode: Int, billingResponseMsg: String, productId: String, isPurchased: Boolean) {
        runOnMain { onSubsResult(billingResponseCode, billingResponseMsg, productId, isPurchased) }
    }

    open fun onFailure(billingResponseCode: Int, billingResponseMsg: String, productId: String) {
        runOnMain { onSubsResult(billingResponseCode, billingResponseMsg, productId, false) }
    }

    open fun onSubsResult(billingResponseCode: Int, billingResponseMsg: String?, productId: String, isPurchased: Boolean) {
    }
}
