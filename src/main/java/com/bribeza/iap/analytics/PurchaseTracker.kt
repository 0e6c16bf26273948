/*
 * Logs analytics events for a completed Play Billing purchase, pricing them from the
 * ProductDetails offer. A single Bundle holding sku_id and order_id is built first and then
 * extended in place, so each later event carries every key added before it. One-time and
 * subscription products follow the same sequence of up to three EventLogger calls. They differ
 * only in where the price is read and in the name of the last event. Any exception, including a
 * missing offer, is caught and printed, and this ends the sequence at that point.
 */
package com.bribeza.iap.analytics

import android.content.Context
import android.os.Bundle

import com.android.billingclient.api.ProductDetails

object PurchaseTracker {

    /**
     * purchaseType values other than "inapp" and "subs" match no branch, so nothing is logged.
     */
    fun trackPurchase(
        context: Context,
        purchaseType: String,
        productDetails: ProductDetails,
        productId: String,
        orderId: String,
        isFree: Boolean = false
    ) {
        try {
            val params = Bundle().apply {
                putString("sku_id", productId)
                putString("order_id", orderId)
            }

            when (purchaseType) {
                "inapp" -> {
                    // A null offer throws here and falls to the catch, so no event is logged for
                    // the product.
                    val offer = productDetails.oneTimePurchaseOfferDetails!!
                    val currency: String = offer.priceCurrencyCode
                    val priceMicros = if (isFree) 0.0 else offer.priceAmountMicros.toDouble()
                    // Micros become currency units by dividing by one million, e.g. 4,990,000
                    // gives 4.99; a free purchase logs 0.0 but keeps the offer's currency code.
                    val value = if (isFree) 0.0 else priceMicros / 1_000_000.0
                    params.putString("currency", currency)
                    params.putDouble("value", value)
                    // Each event's token is looked up by event name in RemoteConfig.tokens(); a
                    // missing entry is passed as an empty string.
                    EventLogger.logEvent(
                        context,
                        "uac_purchase",
                        params,
                        RemoteConfig.tokens()["uac_purchase"] ?: ""
                    )
                    // A free purchase logs uac_purchase but skips uac_pay.
                    if (!isFree) {
                        EventLogger.logEvent(
                            context,
                            "uac_pay",
                            params,
                            RemoteConfig.tokens()["uac_pay"] ?: ""
                        )
                    }
                    // Added after the first two events, so only the ud_iap event carries
                    // open_source.
                    params.putString("open_source", PurchaseReporter.openSource())
                    EventLogger.logEvent(
                        context,
                        "ud_iap",
                        params,
                        RemoteConfig.tokens()["ud_iap"] ?: ""
                    )
                }
                "subs" -> {
                    // Only the first offer's first pricing phase supplies currency and value;
                    // other offers and phases are ignored, and a null offer list throws into the
                    // catch.
                    val offerDetail = productDetails.subscriptionOfferDetails!![0]
                    val phase = offerDetail.pricingPhases
                        .pricingPhaseList[0]
                    val currency: String = phase.priceCurrencyCode
                    val priceMicros = if (isFree) 0.0 else phase.priceAmountMicros.toDouble()
                    val value = if (isFree) 0.0 else priceMicros / 1_000_000.0
                    params.putString("currency", currency)
                    params.putDouble("value", value)
                    EventLogger.logEvent(
                        context,
                        "uac_purchase",
                        params,
                        RemoteConfig.tokens()["uac_purchase"] ?: ""
                    )
                    if (!isFree) {
                        EventLogger.logEvent(
                            context,
                            "uac_pay",
                            params,
                            RemoteConfig.tokens()["uac_pay"] ?: ""
                        )
                    }
                    // As in the one-time branch, open_source reaches only the final event, here
                    // named ud_sub.
                    params.putString("open_source", PurchaseReporter.openSource())
                    EventLogger.logEvent(
                        context,
                        "ud_sub",
                        params,
                        RemoteConfig.tokens()["ud_sub"] ?: ""
                    )
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
