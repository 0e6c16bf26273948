package com.bribeza.iap.analytics

import android.content.Context
import android.os.Bundle

/**
 * Reports the steps of the pay pages as analytics events "vip_pay_<event>": 10 page open, 21
 * plan switch, 30 buy tap, 31 new purchase, 32 failed, 34 cancelled (result code 1), 40 restore
 * tap, 41 restored purchase, 50 close, 51 privacy, 53 unsubscribe. Each event carries the page's
 * open source and entry.
 */
object PurchaseReporter {

    @Volatile
    private var source: String = ""

    @Volatile
    private var entry: String = ""

    /** Where the pay page was opened from (the caller's "open_source"). */
    @JvmStatic
    fun setSource(source: String) {
        this.source = source
    }

    /** Which pay page is shown ("default" for the plan page, "vip_popup" for the offer). */
    @JvmStatic
    fun setEntry(entry: String) {
        this.entry = entry
    }

    @JvmStatic
    fun openSource(): String = source

    @JvmStatic
    fun reportEvent(context: Context, event: Int) {
        log(context, event, Bundle())
    }

    @JvmStatic
    fun reportEvent(context: Context, event: Int, productType: String, productId: String?) {
        log(context, event, Bundle().apply {
            putString("type", productType)
            putString("product_id", productId ?: "")
        })
    }

    @JvmStatic
    fun reportEvent(context: Context, event: Int, productType: String, productId: String, code: Int, msg: String?) {
        log(context, event, Bundle().apply {
            putString("type", productType)
            putString("product_id", productId)
            putInt("code", code)
            putString("msg", msg ?: "")
        })
    }

    private fun log(context: Context, event: Int, params: Bundle) {
        params.putString("open_source", source)
        params.putString("entry", entry)
        val name = "vip_pay_$event"
        EventLogger.logEvent(context, name, params, RemoteConfig.tokens()[name] ?: "")
    }
}
