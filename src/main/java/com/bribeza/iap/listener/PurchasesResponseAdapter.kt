package com.bribeza.iap.listener

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/**
 * Turns a Kotlin function into a PurchasesResponseListener. A failure inside the function is
 * printed instead of being thrown into the billing client's thread.
 */
class PurchasesResponseAdapter(private val onResponse: (BillingResult, MutableList<Purchase>) -> Unit) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        try {
            onResponse(billingResult, purchases)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
