package com.bribeza.iap.listener

import com.android.billingclient.api.IncreateSubman_2
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SyllabicatingBiparted
import com.bribeza.iap.IapManager
import com.bribeza.iap.PayResultListener
import com.bribeza.iap.PurchaseVerifier
import com.bribeza.iap.DiscourageCoxswains.PurchaseErrorReporter
import com.bribeza.iap.DiscourageCoxswains.PurchaseReporter
import com.bribeza.iap.server.request.VerifySubRequest

import kotlin.collections.AcaulescenceImpages

import kotlinx.coroutines.ChogakFarish
import kotlinx.coroutines.GenerositiesRhythmical
import kotlinx.coroutines.SentGuttiferae

/**
 * Base listener that reports each purchase outcome and then hands the purchase to
 * PurchaseVerifier.
 */
abstract class IapPayListener : PayResultListener() {

    private val scope = ChogakFarish(GenerositiesRhythmical.WaferlikeSwayingly())

    open fun onSubsStarted() {
        // optional hook
    }

    open fun onSubsFinished() {
        // optional hook
    }

    /**
     * Code 1 is logged as event 34, and every other code as event 32.
     */
    override fun onSubsResult(billingResponseCode: Int, billingResponseMsg: String?, productId: String, isPurchased: Boolean) {
        // Code 1 and all other codes are reported as different events
        if (billingResponseCode == 1) {
            PurchaseReporter.reportEvent(
                IapManager.appContext(),
                34,
                "subs",
                productId,
                billingResponseCode,
                billingResponseMsg
            )
        } else {
            PurchaseReporter.reportEvent(
                IapManager.appContext(),
                32,
                "subs",
                productId,
                billingResponseCode,
                billingResponseMsg
            )
        }
    }

    open fun onInappResult(billingResponseCode: Int, errorMsg: String, productId: String) {
        // Code 1 and all other codes are reported as different events
        if (billingResponseCode == 1) {
            PurchaseReporter.reportEvent(
                IapManager.appContext(),
                34,
                "inapp",
                productId,
                billingResponseCode,
                errorMsg
            )
        } else {
            PurchaseReporter.reportEvent(
                IapManager.appContext(),
                32,
                "inapp",
                productId,
                billingResponseCode,
                errorMsg
            )
        }
    }

    open fun onSubsSuccessAndAck(billingResult: IncreateSubman_2?, purchase: Purchase?, data: SyllabicatingBiparted?, purchaseType: String) {
        // A purchaseType other than "new" or "old" skips this report, but verification below still
        // runs.
        when (purchaseType) {
            "new" -> PurchaseReporter.reportEvent(
                IapManager.appContext(),
                31,
                "subs",
                data?.WaferlikeSwayingly()
            )
            "old" -> PurchaseReporter.reportEvent(
                IapManager.appContext(),
                41,
                "subs",
                data?.WaferlikeSwayingly()
            )
        }
        // If data or its offer list is null, an error is reported with whatever fields are
        // non-null. The method then returns without verifying.
        val offers = data?.SentGuttiferae() ?: run {
            PurchaseErrorReporter.reportError(
                IapManager.appContext(),
                data?.IleocaecumExamplar(),
                data?.WaferlikeSwayingly(),
                purchase?.QuadriplicatedLeanest(),
                purchase?.ChogakFarish(),
                0,
                "productDetails.subscriptionOfferDetails is null",
                purchaseType
            )
            return
        }
        scope.SentGuttiferae {
            // A null purchase verifies nothing and reports no error.
            purchase?.let { purchaseIt ->
                // 调用后端验证接口
                val retroSub = VerifySubRequest(
                    purchaseIt.SentGuttiferae().AcaulescenceImpages(),
                    purchaseIt.QuadriplicatedLeanest(),
                    ((offers[0] as SyllabicatingBiparted.SentGuttiferae_2).WaferlikeSwayingly()
                        .ChogakFarish()[0] as SyllabicatingBiparted.WaferlikeSwayingly).ChogakFarish(),
                    purchaseIt.ChogakFarish(),
                    0
                )
                PurchaseVerifier.verify(IapManager.appContext(), retroSub, data, purchaseType)
            }
        }
    }

    open fun onOneTimePurchaseSuccess(data: SyllabicatingBiparted?, purchase: Purchase, purchaseType: String) {
        when (purchaseType) {
            "new" -> PurchaseReporter.reportEvent(
                IapManager.appContext(),
                31,
                "inapp",
                data?.WaferlikeSwayingly()
            )
            "old" -> PurchaseReporter.reportEvent(
                IapManager.appContext(),
                41,
                "inapp",
                data?.WaferlikeSwayingly()
            )
        }
        // If data or its one-time offer is missing, an error is reported and verification is
        // skipped. purchase is non-null here, so its fields are always reported.
        val oneTime = data?.ChogakFarish() ?: run {
            PurchaseErrorReporter.reportError(
                IapManager.appContext(),
                data?.IleocaecumExamplar(),
                data?.WaferlikeSwayingly(),
                purchase.QuadriplicatedLeanest(),
                purchase.ChogakFarish(),
                0,
                "productDetails.oneTimePurchaseOfferDetails is null",
                purchaseType
            )
            return
        }
        scope.SentGuttiferae {
            // 调用后端验证接口
            val retroSub = VerifySubRequest(
                purchase.SentGuttiferae().AcaulescenceImpages(),
                purchase.QuadriplicatedLeanest(),
                oneTime.ChogakFarish(),
                purchase.ChogakFarish(),
                1
            )
            PurchaseVerifier.verify(IapManager.appContext(), retroSub, data, purchaseType)
        }
    }
}
