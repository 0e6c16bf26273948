/*
 * Wraps the Play Billing client in one shared object that connects, restores owned purchases,
 * launches new purchase flows and finishes purchases by consuming one-time products or
 * acknowledging the others. A purchase starts at launchPay, which makes sure the client is
 * connected and queries owned purchases of the type. It then either finishes a matching owned
 * purchase or fetches product details and opens the billing flow, whose result comes back through
 * purchasesUpdatedListener into onPurchasesUpdated. State shared across calls is the client, the
 * productId, productType and productDetails of the last launch, and a stack of pay listeners whose
 * top entry receives the callbacks. initialize must run before anything else, because it sets
 * application and builds the client.
 */
package com.bribeza.iap

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.bribeza.iap.analytics.DebugLogger
import com.bribeza.iap.analytics.IapLogger
import com.bribeza.iap.listener.IapPayListener
import com.bribeza.iap.listener.ProductDetailsResponseAdapter
import com.bribeza.iap.listener.PurchasesResponseAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object IapManager {
    /**
     * Billing callbacks move their work onto this scope; the SupervisorJob keeps one failed child
     * coroutine from cancelling the scope and every later launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Built once by initialize and reused afterwards; billing calls here go through safe calls, so
     * with no client they do nothing.
     */
    private var billingClient: BillingClient? = null
    /**
     * Set to true when the service disconnects and back to false when setup finishes;
     * startConnection reads it only to choose between the connect and retry log events.
     */
    private var connecting = false
    /**
     * Registration order is kept so removeListener can fall back to the most recently added
     * listener that is still registered.
     */
    private val listeners = ArrayList<IapPayListener>()

    /**
     * Assigned by initialize; any logging call made before that throws, because the lateinit
     * property is not yet set.
     */
    lateinit var application: Application
    /**
     * Always the last element of listeners, or null when none is registered; every pay-listener
     * callback in this object goes to this single listener.
     */
    private var payListener: IapPayListener? = null
    private val tag = IapManager::class.java.simpleName
    /**
     * productType and productId describe the purchase launched last. startPurchase sets them, and
     * onPurchasesUpdated uses productType to choose between consume and acknowledge. Before any
     * launch they stay INAPP and empty, so a purchase update that arrives then is handled as a
     * one-time product.
     */
    private var productType = BillingClient.ProductType.INAPP
    private var productId = ""
    /**
     * Set by launchBillingFlow and passed to the acknowledge notification; it stays null for
     * acknowledgements of purchases restored at startup, before any flow was launched.
     */
    private var productDetails: ProductDetails? = null

    /**
     * Given to the client builder in initialize, so every result of a billing flow arrives in
     * onPurchasesUpdated.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener {billingResult, purchases ->
        onPurchasesUpdated(billingResult, purchases)
    }

    /**
     * Handles the result of each flow. Every listed purchase gets a debug event and any non-OK
     * code is logged. The response code then picks the branch: OK and ITEM_ALREADY_OWNED finish
     * each purchase, the other known codes go to the listener as errors, and unknown codes are
     * ignored.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val orderId = purchases?.firstOrNull()?.orderId
        val purchaseToken = purchases?.firstOrNull()?.purchaseToken
        val purchaseState = purchases?.firstOrNull()?.purchaseState
        val msg = "purchase order id = $orderId ," +
                "purchase token = $purchaseToken ," +
                "purchase state = $purchaseState"
        // Logged for every purchase whatever the response code, before the branch below.
        purchases?.forEach { p ->
            val bundle = Bundle()
            bundle.putString("pkg", p.packageName)
            bundle.putString("order_id", p.orderId)
            bundle.putString("token", p.purchaseToken)
            DebugLogger.logEvent(application, "debug_purchase_info", bundle, "")
        }
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            IapLogger.logPurchaseEvent(application, productType, productId, purchases?.firstOrNull()?.purchaseToken, purchases?.firstOrNull()?.orderId, billingResult.responseCode, billingResult.debugMessage)
        }

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                PurchaseNotifier.notifyError(payListener, productType, productId, billingResult.responseCode, billingResult.debugMessage)
            }
            
            BillingClient.BillingResponseCode.OK -> {
                when {
                    // An OK result with a null list ends here, with no log and no listener call.
                    purchases == null -> return
                    // An OK result with an empty list is sent to the listener as a failure with
                    // code ERROR, both through ListenerNotifier and through onFailure, and is then
                    // logged.
                    purchases.isEmpty() -> {
                        payListener?.let { pl ->
                            ListenerNotifier.notify(pl, BillingClient.BillingResponseCode.ERROR, "purchases size is zero", productId)
                        }
                        payListener?.onFailure(BillingClient.BillingResponseCode.ERROR, "purchases size is zero", productId)
                        IapLogger.logPurchaseEvent(application, productType, productId, purchases.firstOrNull()?.purchaseToken, purchases.firstOrNull()?.orderId, billingResult.responseCode, "purchases size is 0")
                    }
                    else -> {
                        // Purchases whose package name differs from this app's are skipped
                        // silently. The shared productType decides the path, not the purchase:
                        // INAPP consumes and any other type acknowledges. The tag "new" marks a
                        // fresh purchase in the logs and notifications.
                        purchases.forEach {purchase ->
                            purchase.packageName.takeIf{ it == application.packageName }?.let{
                                if (productType == BillingClient.ProductType.INAPP) {
                                    handleInAppPurchase(purchase, "new")
                                } else {
                                    handlePurchase(purchase, "new")
                                }
                            }
                        }
                    }
                }
            }
            
            // When the item is already owned and purchases are given, each is finished as "old" in
            // the same way as above, so an earlier interrupted purchase can still be consumed or
            // acknowledged. Without purchases, the code goes to the listener as an error.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                if (purchases == null || purchases.isEmpty()) {
                    PurchaseNotifier.notifyError(payListener, productType, productId, billingResult.responseCode, billingResult.debugMessage)
                } else {
                    purchases.forEach {purchase ->
                        purchase.packageName.takeIf { it == application.packageName }?.let {
                            if (productType == BillingClient.ProductType.INAPP) {
                                handleInAppPurchase(purchase, "old")
                            } else {
                                handlePurchase(purchase, "old")
                            }
                        }
                    }
                }
            }
            
            // Each of these codes is handed to reportError together with the raw code and the
            // library's debug message.
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> reportError(productId, billingResult.responseCode, billingResult.debugMessage, "DEVELOPER_ERROR", "Please upgrade APP and try again")
            BillingClient.BillingResponseCode.ERROR -> reportError(productId, billingResult.responseCode, billingResult.debugMessage, "ERROR", "Google Play error.please try again")
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> reportError(productId, billingResult.responseCode, billingResult.debugMessage, "SERVICE_UNAVAILABLE", "Network unavailable! Please check your network and try again")
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> reportError(productId, billingResult.responseCode, billingResult.debugMessage, "ITEM_UNAVAILABLE", "Please upgrade Google Play and try again")
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> reportError(productId, billingResult.responseCode, billingResult.debugMessage, "SERVICE_TIMEOUT", "Google Play error.please try again")
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> reportError(productId, billingResult.responseCode, billingResult.debugMessage, "BILLING_UNAVAILABLE", "Please upgrade Google Play and try again")
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> reportError(productId, billingResult.responseCode, billingResult.debugMessage, "ITEM_NOT_OWNED", "Google Play error.please try again")
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> reportError(productId, billingResult.responseCode, billingResult.debugMessage, "FEATURE_NOT_SUPPORTED", "Please upgrade Google Play and try again")
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> reportError(productId, billingResult.responseCode, billingResult.debugMessage, "SERVICE_DISCONNECTED", "Google Play error.please try again")
            else -> Unit
        }
    }

    /**
     * Only productId, code and debugMessage reach the listener, together with the current shared
     * productType.
     */
    private fun reportError(productId: String, code: Int, debugMessage: String, @Suppress("UNUSED_PARAMETER") analyticsKey: String, @Suppress("UNUSED_PARAMETER") userMessage: String) {
        PurchaseNotifier.notifyError(payListener, productType, productId, code, debugMessage)
    }

    /**
     * Finishes a non-consumable purchase. The acknowledged check runs first, so an acknowledged
     * purchase is reported through onSuccess with the flag true and is not acknowledged again. A
     * PURCHASED one is acknowledged, a PENDING one is reported as a failure, and any other state
     * is reported and logged. products.first() throws for a purchase that has no products.
     */
    private fun handlePurchase(purchase: Purchase, purchaseType: String) {
        when {
            purchase.isAcknowledged -> {
                payListener?.onSuccess(BillingClient.BillingResponseCode.ERROR, "purchase has been acknowledged", purchase.products.first(), true)
                IapLogger.logPurchaseEvent(application, productType, productId, purchase.purchaseToken, purchase.orderId, 0, "purchase has been acknowledged")
            }
            purchase.purchaseState == Purchase.PurchaseState.PURCHASED -> {
                IapLogger.logPurchased(application, productType, productId, purchase.purchaseToken, purchase.orderId, purchaseType)
                acknowledgePurchase(purchase, purchaseType)
            }
            purchase.purchaseState == Purchase.PurchaseState.PENDING -> {
                IapLogger.logPending(application, productType, productId, purchase.purchaseToken, purchase.orderId, purchaseType)
                payListener?.onFailure(BillingClient.BillingResponseCode.ERROR, "purchase state is pending", purchase.products.first())
            }
            else -> {
                payListener?.let {
                    ListenerNotifier.notify(it, BillingClient.BillingResponseCode.ERROR, "purchase state is not Purchase.PurchaseState.PURCHASED", purchase.products.first())
                }
                IapLogger.logPurchaseEvent(application, productType, productId, purchase.purchaseToken, purchase.orderId, 0, "purchase state is ${purchase.purchaseState}")
            }
        }
    }
    /**
     * Finishes a one-time product by consuming it. For PURCHASED it first fetches the details of
     * the purchase's first product, because the consume notification needs them; consumption then
     * happens in onOneTimeProductDetails. PENDING and other states are reported as failures with
     * code ERROR.
     */
    private fun handleInAppPurchase(purchase:Purchase, purchaseType: String){
        when {
            purchase.purchaseState == Purchase.PurchaseState.PURCHASED -> {
                IapLogger.logPurchased(application, productType, productId, purchase.purchaseToken, purchase.orderId, purchaseType)
                // This local shadows the field, so the details query uses the purchase's own
                // product even when it differs from the last launched one; the log call above
                // still uses the field.
                val productId = purchase.products.first()
                queryProductDetails(productId, BillingClient.ProductType.INAPP) { billingResult, list ->
                    onOneTimeProductDetails(purchase, purchaseType, billingResult, list)
                }
            }
            purchase.purchaseState == Purchase.PurchaseState.PENDING -> {
                IapLogger.logPending(application, productType, productId, purchase.purchaseToken, purchase.orderId, purchaseType)
                payListener?.onFailure(BillingClient.BillingResponseCode.ERROR, "purchase state is pending", purchase.products.first())
            }
            else -> {
                payListener?.onFailure(BillingClient.BillingResponseCode.ERROR, "purchase state is ${purchase.purchaseState}", purchase.products.first())
                IapLogger.logPurchaseEvent(application, productType, productId, purchase.purchaseToken, purchase.orderId, 0, "purchase state is ${purchase.purchaseState}")
            }
        }
    }

    /**
     * Continues handleInAppPurchase once the details arrive. Consumption starts only when a
     * matching entry is found; otherwise findProductDetails has already told the listener.
     */
    private fun onOneTimeProductDetails(
        purchase: Purchase,
        purchaseType: String,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        val resolvedProductId = purchase.products.first()
        val resolved = findProductDetails(billingResult, productDetailsList, resolvedProductId, BillingClient.ProductType.INAPP)
        if (resolved != null) {
            scope.launch(Dispatchers.IO) { consumeOneTimePurchase(purchase, resolved, purchaseType) }
        }
    }

    /**
     * Runs its checks in a fixed order: null or empty list, then a non-OK code, then a missing
     * product id. Each failure sends code ERROR with the debug message to the listener and returns
     * null, so an empty list with a non-OK code is caught by the first check. For the ids "a" and
     * "b" with target "b", the entry "b" is returned.
     */
    private fun findProductDetails(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>?,
        targetProductId: String?,
        productType: String
    ): ProductDetails? {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        if (productDetailsList.isNullOrEmpty()) {
            PurchaseNotifier.notifyError(payListener, productType, targetProductId, BillingClient.BillingResponseCode.ERROR, debugMessage)
            return null
        }
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            val msg = "onProductDetailsResponse: $responseCode $debugMessage"
            PurchaseNotifier.notifyError(payListener, productType, targetProductId, BillingClient.BillingResponseCode.ERROR, debugMessage)
            return null
        }
        val details = productDetailsList.firstOrNull { it.productId == targetProductId }
        if (details == null) {
            PurchaseNotifier.notifyError(payListener, productType, targetProductId, BillingClient.BillingResponseCode.ERROR, debugMessage)
            return null
        }
        return details
    }

    /**
     * Consumes the purchase by its token, and the result callback continues on scope. On OK the
     * listener gets the product details and the purchase. On failure it gets onFailure with the
     * consume debug message, and the real code is logged.
     */
    private fun consumeOneTimePurchase(purchase: Purchase, productDetails: ProductDetails, purchaseType: String) {
        IapLogger.logConsumeStart(application, productType, productId, purchase.purchaseToken, purchase.orderId, purchaseType)
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient?.consumePurchase(consumeParams) { consumeBillingResult, _ ->
            scope.launch(Dispatchers.IO) {
                when {
                    consumeBillingResult.responseCode == BillingClient.BillingResponseCode.OK -> {
                        PurchaseNotifier.notifyConsumed(payListener, productDetails, purchase, purchaseType)
                        IapLogger.logConsumed(application, productType, productId, purchase.purchaseToken, purchase.orderId, purchaseType)
                    }
                    else -> {
                        payListener?.onFailure(BillingClient.BillingResponseCode.ERROR, consumeBillingResult.debugMessage, purchase.products.first())
                        IapLogger.logConsumeError(application, productType, productId, purchase.purchaseToken, purchase.orderId, consumeBillingResult.responseCode, consumeBillingResult.debugMessage, purchaseType)
                    }
                }
            }
        }
    }

    /**
     * Queries owned purchases of one type. When the client is absent or not ready it returns at
     * once, and the given listener is never called.
     */
    fun queryPurchasesAsync(productType: String, listener: PurchasesResponseListener) {
        if(billingClient?.isReady != true) return
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(productType).build()
        billingClient?.queryPurchasesAsync(params) { billingResult: BillingResult, purchaseList: MutableList<Purchase> ->
            forwardPurchases(listener, billingResult, purchaseList)
        }
    }

    /**
     * Only OK results reach the given listener. For any other code the current pay listener gets
     * code ERROR with the debug message, and the given listener is not called.
     */
    private fun forwardPurchases(
        listener: PurchasesResponseListener,
        billingResult: BillingResult,
        purchaseList: MutableList<Purchase>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val msg = "responseCode = ${billingResult.responseCode}; purchaseList = $purchaseList"
            listener.onQueryPurchasesResponse(billingResult, purchaseList)
        } else {
            payListener?.let { pl ->
                ListenerNotifier.notify(pl, BillingClient.BillingResponseCode.ERROR, billingResult.debugMessage)
            }
        }
    }

    /**
     * Restores purchases of both types through two separate async queries, each finishing its
     * purchases as "old".
     */
    private fun queryAllPurchases(){
        queryPurchases(ProductType.SUBS)
        queryPurchases(ProductType.INAPP)
    }

    private fun queryPurchases(productType: String) {
        IapLogger.logQueryStart(application, productType)
        queryPurchasesAsync(productType) { billingResult: BillingResult, purchaseList: MutableList<Purchase> ->
            onQueryPurchasesResult(productType, billingResult, purchaseList)
        }
    }

    /**
     * Routes by the type that was queried, not by the shared productType, so restored
     * subscriptions are acknowledged and restored one-time products are consumed whatever was
     * launched last.
     */
    private fun onQueryPurchasesResult(
        productType: String,
        billingResult: BillingResult,
        purchaseList: MutableList<Purchase>
    ) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            IapLogger.logQueryError(application, billingResult.responseCode, billingResult.debugMessage, productType)
            return
        }
        if (purchaseList.isNotEmpty()) {
            purchaseList.forEach {  purchase ->
                if (productType == BillingClient.ProductType.INAPP) {
                    handleInAppPurchase(purchase, "old")
                } else {
                    handlePurchase(purchase, "old")
                }
            }
        } else {
            IapLogger.logQueryEmpty(application, productType)
        }
    }


    /**
     * Queries the details of one product id. A blank id returns at once and the listener is never
     * called; the listener is wrapped in ProductDetailsResponseAdapter before the client gets it.
     */
    fun queryProductDetails(productId: String, productType: String, listener: ProductDetailsResponseListener) {
        if (productId.isBlank()) return
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        val product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build()
        productList.add(product)
        val params = QueryProductDetailsParams.newBuilder()
        params.setProductList(productList)
        val queryProductDetailsResponseListener = ProductDetailsResponseAdapter(listener)
        billingClient?.queryProductDetailsAsync(params.build(), queryProductDetailsResponseListener)
    }

    /**
     * Starts a purchase. A ready client queries at once. A client that is not ready is reconnected
     * first, and the purchase continues only if setup returns OK; otherwise nothing is sent to the
     * pay listener here.
     */
    fun launchPay(activity: Activity, productType: String, productId: String) {
        when {
            billingClient == null -> queryProductForPay(activity, productType, productId)
            !billingClient!!.isReady -> {
                startConnection(true) { reconnectResult ->
                    if (reconnectResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        queryProductForPay(activity, productType, productId)
                    }
                }
            }
            else -> queryProductForPay(activity, productType, productId)
        }
    }

    /**
     * Owned purchases of the type are queried before any flow starts, so an owned purchase of the
     * same product is finished instead of a second flow being launched.
     */
    private fun queryProductForPay(activity: Activity, productType: String, getProductId: String) {
        IapLogger.logQueryStart(application, productType)
        val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        billingClient?.queryPurchasesAsync(params, PurchasesResponseAdapter { billingResult: BillingResult, purchaseList: MutableList<Purchase> ->
            onLaunchPayResult(getProductId, activity, productType, billingResult, purchaseList)
        })
    }

    private fun onLaunchPayResult(
        getProductId: String,
        activity: Activity,
        productType: String,
        billingResult: BillingResult,
        purchaseList: MutableList<Purchase>
    ) {
        // Continues on scope; a failed query reaches the listener with an empty product id and the
        // raw response code.
        scope.launch(Dispatchers.IO) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    val existPurchase = findPurchase(purchaseList, getProductId)
                    startPurchase(activity, productType, getProductId, existPurchase)
                }

                else -> {
                    PurchaseNotifier.notifyError(payListener, productType, "", billingResult.responseCode, billingResult.debugMessage)
                    IapLogger.logQueryError(application, billingResult.responseCode, billingResult.debugMessage, productType)
                }
            }
        }
    }

    /**
     * Compares only the first product of each purchase. Returns the first match in list order, and
     * null when nothing matches or the list is null.
     */
    private fun findPurchase(purchaseList: MutableList<Purchase>?, getProductId: String): Purchase? {
        return purchaseList?.find {
            it.products[0] == getProductId
        }
    }

    /**
     * Shows the loading state for the type, then stores productId and productType in the shared
     * fields. This has to happen before the flow starts, because onPurchasesUpdated reads both
     * fields when the result arrives. An owned purchase is finished as "old" and no flow is
     * opened.
     */
    private fun startPurchase(
        activity: Activity,
        productType: String,
        getProductId: String,
        existPurchase: Purchase?
    ) {
        when (productType) {
            BillingClient.ProductType.SUBS -> PurchaseNotifier.showSubsLoading(payListener)
            else -> PurchaseNotifier.showInAppLoading(payListener)
        }

        productId = getProductId
        IapManager.productType = productType

        when {
            existPurchase != null -> {
                when (productType) {
                    BillingClient.ProductType.INAPP -> handleInAppPurchase(existPurchase, "old")
                    else -> handlePurchase(existPurchase, "old")
                }
                return
            }

            else -> {
                IapLogger.logQueryEmpty(application, productType)
                IapLogger.logFlowProduct(application, productType, getProductId)
                queryProductDetails(getProductId, productType) { billingResult, productDetailsList ->
                    onProductDetailsForLaunch(productType, getProductId, activity, billingResult, productDetailsList)
                }
            }
        }
    }

    /**
     * Logs how the details query went, then launches the flow only when findProductDetails returns
     * an entry; on failure that call has already told the listener.
     */
    private fun onProductDetailsForLaunch(
        productType: String,
        getProductId: String,
        activity: Activity,
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            IapLogger.logProductSuccess(application, productType, getProductId)
        } else {
            IapLogger.logProductError(application, productType, getProductId, billingResult.responseCode, billingResult.debugMessage)
        }
        val productDetails = findProductDetails(billingResult, productDetailsList, getProductId, productType) ?: return
        IapLogger.logLaunchReady(application, productType, getProductId)
        launchBillingFlow(activity, productType, productDetails)
    }

    /**
     * Builds the flow parameters for the type and opens the billing sheet. SUBS needs the
     * subscriptions feature and an offer, and INAPP needs only the details. Any other type yields
     * no parameters and only a log entry. The purchase itself comes back through
     * onPurchasesUpdated.
     */
    private fun launchBillingFlow(
        activity: Activity,
        productType: String,
        productDetails: ProductDetails
    ) {
        // Stored before any check, so a later acknowledgement reports these details even when this
        // launch stops early.
        this.productDetails = productDetails
        val productDetailsParams =  when{
            productType == ProductType.SUBS -> {
                val billingResult = billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                if(billingResult == null || billingResult.responseCode != BillingClient.BillingResponseCode.OK){
                    val debugMessage = billingResult?.debugMessage
                    IapLogger.logLaunchError(application, productType, productDetails.productId, 0, "sdk not support subscribe")
                    payListener?.let{subsListener->
                        ListenerNotifier.notify(subsListener, BillingClient.BillingResponseCode.ERROR, debugMessage, productDetails.productId)
                    }
                    return
                }
                // Takes the first offer of the subscription; with no offers the parameters are
                // null, and the flow is only logged, not launched.
                val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
                if (offerToken != null) {
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                } else {
                    null
                }
            }

            productType == ProductType.INAPP -> {
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            }
            else -> {
                null
            }
        }

        if(productDetailsParams == null){
            IapLogger.logLaunchError(application, productType, productDetails.productId, 0, "productDetailsParams is null")
            return
        }
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(mutableListOf(productDetailsParams))
            .build()

        // The flow is not opened on an activity that is finishing or destroyed; that case is only
        // logged.
        if (activity.isFinishing || activity.isDestroyed) {
            IapLogger.logLaunchError(application, productType, productDetails.productId, 0, "activity is finishing or destroyed")
            return
        }
        val billingResult = billingClient?.launchBillingFlow(activity, billingFlowParams)
        if (billingResult == null) {
            IapLogger.logLaunchError(application, productType, productDetails.productId, 0, "billingResult is null")
            return
        }
        val checkBillingResult = billingResult
        if (checkBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            IapLogger.logLaunchSuccess(application, productDetails.productType, productDetails.productId)
        } else {
            IapLogger.logLaunchError(application, productDetails.productType, productDetails.productId, checkBillingResult.responseCode, checkBillingResult.debugMessage)
        }
    }



    /**
     * Sets application, so it must run before any other method. The client is built once with
     * pending purchases enabled and reused on later calls. A ready client restores purchases at
     * once. Otherwise a connection is started, purchases are restored only after an OK setup, and
     * SessionTracker.start runs only in that branch. PlanConfigManager.load runs on every call.
     */
    fun initialize(context: Application, needReconnect: Boolean) {
        application = context
        when (billingClient) {
            null -> {
                billingClient = BillingClient.newBuilder(context)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build()
            }

            else -> Unit
        }

                val isBillingClientReady = billingClient?.isReady ?: false
        if (isBillingClientReady) {
            queryAllPurchases()
        } else {
            startConnection(needReconnect){
                if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryAllPurchases()
                }
            }
            SessionTracker.start(context)
        }
        PlanConfigManager.load()
    }

    fun appContext(): Context = application

    /**
     * Starts the client connection; once setup finishes, the result is logged and the callback
     * runs, whether or not the result is OK. A disconnect only sets the connecting flag and
     * neither calls the callback nor reconnects.
     */
    private fun startConnection(
        needReconnect: Boolean,
        callback: (BillingResult) -> Unit
    ) {
        if (connecting) {
            IapLogger.logConnectRetry(application)
        } else {
            IapLogger.logConnect(application)
        }

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                connecting = false
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    IapLogger.logSetupSuccess(application, billingResult.responseCode, billingResult.debugMessage)
                } else {
                    IapLogger.logSetupError(application, billingResult.responseCode, billingResult.debugMessage)
                }
                callback(billingResult)
            }

            override fun onBillingServiceDisconnected() {
                connecting = true
            }
        })
    }

    /**
     * Acknowledges a non-consumable purchase by its token, and the result is handled on scope. OK
     * notifies the listener with the stored productDetails. Any other code sends ERROR with the
     * debug message to the listener and logs the real code.
     */
    private fun acknowledgePurchase(purchase: Purchase, purchaseType: String) {
        IapLogger.logAcknowledgeStart(application, productType, productId, purchase.purchaseToken, purchase.orderId, purchaseType)
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient?.acknowledgePurchase(acknowledgePurchaseParams){ billingResult ->
            scope.launch(Dispatchers.IO) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    PurchaseNotifier.notifyAcknowledged(payListener, billingResult, purchase, productDetails, purchaseType)
                    IapLogger.logAcknowledged(application, productType, productId, purchase.purchaseToken, purchase.orderId, purchaseType)
                } else {
                    payListener?.let {
                        ListenerNotifier.notify(it, BillingClient.BillingResponseCode.ERROR, billingResult.debugMessage, productId)
                    }
                    IapLogger.logAcknowledgeError(application, productType, productId, purchase.purchaseToken, purchase.orderId, billingResult.responseCode, billingResult.debugMessage, purchaseType)
                }
            }
        }
    }


    /**
     * Removes one listener and makes the last remaining one current. With A then B added, removing
     * B makes A current, removing A keeps B current, and removing the only listener leaves null.
     */
    fun removeListener(l: IapPayListener) {
        this.listeners.remove(l)
        this.payListener = if (this.listeners.isNotEmpty()) this.listeners.last() else null
    }

    /**
     * The newest listener always becomes current and hides the earlier ones until it is removed.
     */
    fun addListener(l: IapPayListener) {
        this.listeners.add(l)
        this.payListener = l
    }

    /**
     * Opens the subscription management page after querying subscriptions. When the client is not
     * ready or the query fails, openSubscriptions is never called and nothing opens.
     */
    fun openSubscriptionManagement(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        queryPurchasesAsync(ProductType.SUBS) {
                billingResult: BillingResult, purchaseList: MutableList<Purchase> ->
            openSubscriptions(intent, context, billingResult, purchaseList)
        }
    }

    /**
     * With exactly one owned subscription, the page opens for that product and this app's package;
     * with zero or several, the general subscriptions page is used.
     */
    private fun openSubscriptions(
        intent: Intent,
        context: Context,
        billingResult: BillingResult,
        purchaseList: MutableList<Purchase>
    ) {
        if (purchaseList.size == 1) {
            intent.setData(Uri.parse(String.format("https://play.google.com/store/account/subscriptions?product=%s&package=%s", purchaseList[0].products[0], context.packageName)))
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"))
        }
        context.startActivity(intent)
    }
}
