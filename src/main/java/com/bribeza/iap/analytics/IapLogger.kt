/*
 * Each public method turns one billing step into an event by handing log a fill block that writes
 * the step's keys into a fresh Bundle. The Bundle extensions product, purchase and result are the
 * shared building blocks: purchase writes everything product does plus the order id and purchase
 * type, and result adds a billing response code and message. Nothing is stored between calls, so
 * the methods can be called in any order and from any thread that EventLogger accepts.
 */
package com.bribeza.iap.analytics

import android.app.Application
import android.os.Bundle

/**
 * Analytics events of the billing steps ("iap_<step>"): connection, purchase query, product
 * details, billing flow launch, purchase state, acknowledge and consume. Order ids are sent,
 * purchase tokens are not.
 */
internal object IapLogger {

    /**
     * The event name is the step with "iap_" in front, so step "ack_error" becomes
     * "iap_ack_error"; the empty token means EventLogger attaches no "event_token" to any of these
     * events.
     */
    private fun log(app: Application, step: String, fill: Bundle.() -> Unit) {
        EventLogger.logEvent(app, "iap_$step", Bundle().apply(fill), "")
    }

    /**
     * Writes "type" and "product_id", the keys that every product-related event shares.
     */
    private fun Bundle.product(type: String, id: String) {
        putString("type", type)
        putString("product_id", id)
    }

    /**
     * A null order id is written as an empty string, so "order_id" is present on every purchase
     * event even before the store has assigned one.
     */
    private fun Bundle.purchase(type: String, id: String, orderId: String?, purchaseType: String) {
        product(type, id)
        putString("order_id", orderId ?: "")
        putString("purchase_type", purchaseType)
    }

    /**
     * Code and message of a billing response, under "code" and "msg".
     */
    private fun Bundle.result(code: Int, msg: String) {
        putInt("code", code)
        putString("msg", msg)
    }

    /**
     * Builds its keys by hand instead of through purchase, so this event has "order_id" but no
     * "purchase_type"; the token parameter is accepted and never written.
     */
    fun logPurchaseEvent(app: Application, type: String, id: String, @Suppress("UNUSED_PARAMETER") token: String?, orderId: String?, code: Int, msg: String) =
        log(app, "purchase_result") { product(type, id); putString("order_id", orderId ?: ""); result(code, msg) }

    fun logPurchased(app: Application, type: String, id: String, @Suppress("UNUSED_PARAMETER") token: String, orderId: String?, purchaseType: String) =
        log(app, "purchased") { purchase(type, id, orderId, purchaseType) }

    fun logPending(app: Application, type: String, id: String, @Suppress("UNUSED_PARAMETER") token: String, orderId: String?, purchaseType: String) =
        log(app, "pending") { purchase(type, id, orderId, purchaseType) }

    fun logConsumeStart(app: Application, type: String, id: String, @Suppress("UNUSED_PARAMETER") token: String, orderId: String?, purchaseType: String) =
        log(app, "consume_start") { purchase(type, id, orderId, purchaseType) }

    fun logConsumed(app: Application, type: String, id: String, @Suppress("UNUSED_PARAMETER") token: String, orderId: String?, purchaseType: String) =
        log(app, "consumed") { purchase(type, id, orderId, purchaseType) }

    fun logConsumeError(app: Application, type: String, id: String, @Suppress("UNUSED_PARAMETER") token: String, orderId: String?, code: Int, msg: String, purchaseType: String) =
        log(app, "consume_error") { purchase(type, id, orderId, purchaseType); result(code, msg) }

    fun logAcknowledgeStart(app: Application, type: String, id: String, @Suppress("UNUSED_PARAMETER") token: String, orderId: String?, purchaseType: String) =
        log(app, "ack_start") { purchase(type, id, orderId, purchaseType) }

    fun logAcknowledged(app: Application, type: String, id: String, @Suppress("UNUSED_PARAMETER") token: String, orderId: String?, purchaseType: String) =
        log(app, "acknowledged") { purchase(type, id, orderId, purchaseType) }

    fun logAcknowledgeError(app: Application, type: String, id: String, @Suppress("UNUSED_PARAMETER") token: String, orderId: String?, code: Int, msg: String, purchaseType: String) =
        log(app, "ack_error") { purchase(type, id, orderId, purchaseType); result(code, msg) }

    /**
     * Query events carry only the product type, since no single product is involved yet.
     */
    fun logQueryStart(app: Application, type: String) = log(app, "query_start") { putString("type", type) }

    fun logQueryEmpty(app: Application, type: String) = log(app, "query_empty") { putString("type", type) }

    fun logQueryError(app: Application, code: Int, msg: String, type: String) =
        log(app, "query_error") { putString("type", type); result(code, msg) }

    fun logFlowProduct(app: Application, type: String, id: String) = log(app, "flow_product") { product(type, id) }

    fun logProductSuccess(app: Application, type: String, id: String) = log(app, "product_success") { product(type, id) }

    fun logProductError(app: Application, type: String, id: String, code: Int, msg: String) =
        log(app, "product_error") { product(type, id); result(code, msg) }

    fun logLaunchReady(app: Application, type: String, id: String) = log(app, "launch_ready") { product(type, id) }

    fun logLaunchSuccess(app: Application, type: String, id: String) = log(app, "launch_success") { product(type, id) }

    fun logLaunchError(app: Application, type: String, id: String, code: Int, msg: String) =
        log(app, "launch_error") { product(type, id); result(code, msg) }

    /**
     * Connection events carry no keys; only the event name is sent.
     */
    fun logConnect(app: Application) = log(app, "connect") {}

    fun logConnectRetry(app: Application) = log(app, "connect_retry") {}

    fun logSetupSuccess(app: Application, code: Int, msg: String) = log(app, "setup_success") { result(code, msg) }

    fun logSetupError(app: Application, code: Int, msg: String) = log(app, "setup_error") { result(code, msg) }
}
