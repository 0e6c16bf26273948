package com.bribeza.iap.listener

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/**
 * Forwards a product details answer to the given listener. A failure inside the listener is
 * printed instead of being thrown into the billing client's thread.
 */
class ProductDetailsResponseAdapter(private val listener: ProductDetailsResponseListener) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>) {
        try {
            listener.onProductDetailsResponse(billingResult, productDetailsList)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
