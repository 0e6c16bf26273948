package com.bribeza.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.bribeza.iap.analytics.RemoteConfig
import com.bribeza.iap.server.UrlBuilder
import com.bribeza.iap.listener.ValuesListener
import com.bribeza.iap.server.response.purchase.PurchaseConfigResponse
import com.bribeza.iap.server.response.purchase.PurchaseItem
import com.bribeza.networklibrary.http.librequest.BaseRequest
import com.bribeza.networklibrary.http.librequest.RequestClient
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The plans on sale: loaded from the backend, then priced from the store's product details.
 * Listeners are told (on the main thread) each time the plans or their prices change.
 */
object PlanConfigManager {

    private const val CONFIG_PATH = "/iap/products"

    @Volatile
    private var config = PurchaseConfigResponse()
    private var loaded = false
    private var loading = false
    private val listeners = CopyOnWriteArrayList<ValuesListener<PurchaseConfigResponse>>()

    fun getConfig(): PurchaseConfigResponse = config

    fun addListener(listener: ValuesListener<PurchaseConfigResponse>) {
        listeners.add(listener)
    }

    fun removeListener(listener: ValuesListener<PurchaseConfigResponse>) {
        listeners.remove(listener)
    }

    /**
     * Loads the plans once per process (again after a failed load); later calls only refresh the
     * prices from the store.
     */
    @Synchronized
    internal fun load() {
        if (loading) return
        if (loaded) {
            updatePrices(config)
            return
        }
        // Before the network settings are read there is no host yet; a later call loads.
        val url = try {
            UrlBuilder.apiUrl(CONFIG_PATH)
        } catch (t: Throwable) {
            return
        }
        loading = true
        RequestClient.getInstance().post(
            url,
            BaseRequest(),
            PurchaseConfigResponse::class.java
        ) { result ->
            synchronized(this) { loading = false }
            val data = result.getData()
            if (result.isSuccess() && data != null) {
                synchronized(this) { loaded = true }
                config = data
                RemoteConfig.update(data.eventTokens)
                notifyListeners()
                updatePrices(data)
            }
        }
    }

    private fun items(data: PurchaseConfigResponse): List<PurchaseItem> {
        val combos = listOf(
            data.popUpBean.holiday, data.popUpBean.newUser, data.popUpBean.default,
            data.purchasePageBean.holiday, data.purchasePageBean.newUser, data.purchasePageBean.default
        )
        return combos.flatMap { it.purchaseList }
    }

    private fun updatePrices(data: PurchaseConfigResponse) {
        val items = items(data)
        for ((productId, type) in items.map { it.productId to it.purchaseIapType }.distinct()) {
            IapManager.queryProductDetails(productId, type) { billingResult, list ->
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return@queryProductDetails
                val details = list.firstOrNull { it.productId == productId } ?: return@queryProductDetails
                val price = priceOf(details) ?: return@queryProductDetails
                var changed = false
                for (item in items) {
                    if (item.productId == productId && item.price != price) {
                        item.price = price
                        changed = true
                    }
                }
                if (changed) notifyListeners()
            }
        }
    }

    /**
     * The store price as a plain amount ("4.99"): the first pricing phase of the first offer of a
     * subscription, the one-time offer of a product.
     */
    private fun priceOf(details: ProductDetails): String? {
        val micros = (if (details.productType == BillingClient.ProductType.SUBS) {
            details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros
        } else {
            details.oneTimePurchaseOfferDetails?.priceAmountMicros
        }) ?: return null
        return String.format(Locale.US, "%.2f", micros / 1_000_000.0)
    }

    private fun notifyListeners() {
        val data = config
        runOnMain {
            for (listener in listeners) {
                listener.onValues(data)
            }
        }
    }
}
