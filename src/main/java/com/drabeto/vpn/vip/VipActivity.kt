/*
 * Hosts the subscription screen in one container, switching between a plan picker, a member view
 * and a success view, and links billing callbacks to that screen. onCreate reads the launch
 * extras, picks the first fragment from the pay_success flag and VipManager's membership check,
 * then registers payListener with IapManager until onDestroy removes it. Purchase callbacks hide
 * the loading indicator, move to the success view through refreshPlan and send outcome events to
 * PurchaseReporter. Each fragment is created once, when first needed, and reused on later
 * switches.
 */
package com.drabeto.vpn.vip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.BarUtils
import com.fruit.vertex.vpn.R
import com.drabeto.vpn.common.ui.CommonActivity
import com.drabeto.vpn.common.vip.VipManager
import com.bribeza.iap.analytics.PurchaseReporter
import com.bribeza.iap.IapManager
import com.bribeza.iap.listener.IapPayListener

class VipActivity : CommonActivity() {

    /**
     * Fragment instances are cached, so switching back to a view replaces the container with the
     * same object rather than a new one.
     */
    private var vipFragment: VipFragment? = null
    private var planFragment: PlanFragment? = null
    private var successFragment: VipSuccessFragment? = null
    /**
     * Set from the pay_success extra in onCreate; true makes showInitialFragment skip the
     * membership check and go straight to the success view.
     */
    private var paySuccess: Boolean = false


    companion object {
        /**
         * Opens the page on the purchase-success screen.
         */
        @JvmStatic
        fun open(context: Context) {
            // Only the flag is passed, so no open_source extra is sent and onCreate records an
            // empty source.
            val intent = Intent(context, VipActivity::class.java)
            intent.putExtra("pay_success", true)
            // Starting an activity from a non-Activity context, such as an application or service,
            // needs the new-task flag.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Opens the page; source tells the pay statistics where it was opened from.
         */
        @JvmStatic
        fun start(context: Context, source: String) {
            val intent = Intent(context, VipActivity::class.java)
            intent.putExtra("open_source", source)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private fun showPlanFragment() {
        if (planFragment == null) {
            planFragment = PlanFragment()
        }
        replaceFragment(planFragment!!)
    }

    private fun showVipFragment() {
        if (vipFragment == null) {
            vipFragment = VipFragment()
        }
        replaceFragment(vipFragment!!)
    }

    private fun showInitialFragment() {
        if (paySuccess) {
            showSuccessFragment()
        } else {
            // Reached only when pay_success was false or absent; members get the member view,
            // everyone else the plan picker.
            if (VipManager.getInstance().isVip()) {
                showVipFragment()
            } else {
                showPlanFragment()
            }
        }

    }

    private fun replaceFragment(fragment: Fragment) {
        // replace removes whatever fragment is in fragment_layout, so only one of the three views
        // is shown at a time.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_layout, fragment)
            .commit()

    }

    /**
     * Called from both purchase-success callbacks. The selected plan is saved only if the plan
     * picker was created in this activity instance; if the screen opened on the member or success
     * view, nothing is saved.
     */
    fun refreshPlan() {
        showSuccessFragment()
        planFragment?.let {
            // 保存选择的套餐类型
            VipManager.getInstance().savePurchaseItem(it.selectedItem())
        }

    }

    fun showSuccessFragment() {
        if (successFragment == null) {
            successFragment = VipSuccessFragment()
        }
        replaceFragment(successFragment!!)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The event is reported before super finishes the activity.
        PurchaseReporter.reportEvent(baseContext, 50)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar color is set before the content view is inflated.
        BarUtils.setStatusBarColor(this, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vip_activity)
        if (intent != null) {
            paySuccess = intent.getBooleanExtra("pay_success", false)
            // A missing open_source extra becomes an empty source, as happens with open().
            PurchaseReporter.setSource(intent.getStringExtra("open_source") ?: "")
            PurchaseReporter.setEntry("default")
        }
        // The first fragment is chosen before the listener is registered.
        showInitialFragment()
        // payListener is a property initialized at construction, so it already exists here even
        // though it is declared below.
        IapManager.addListener(payListener)
        PurchaseReporter.reportEvent(this, 10)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addListener in onCreate so the listener is registered only for the activity's
        // lifetime.
        IapManager.removeListener(payListener)
    }

    private val payListener: IapPayListener = object : IapPayListener() {
        override fun onOneTimePurchaseSuccess(
            details: ProductDetails?,
            purchase: Purchase,
            purchaseType: String
        ) {
            super.onOneTimePurchaseSuccess(details, purchase, purchaseType)
            hideLoading()
            refreshPlan()
        }

        override fun onSubsSuccessAndAck(
            receipt: BillingResult?,
            purchase: Purchase?,
            details: ProductDetails?,
            purchaseType: String
        ) {
            super.onSubsSuccessAndAck(receipt, purchase, details, purchaseType)
            hideLoading()
            refreshPlan()
            // purchaseType "new" and "old" pick different report events; any other value reports
            // nothing, though the success view is still shown.
            val purchaseNew: Boolean = purchaseType == "new"
            if (purchaseNew) {
                PurchaseReporter.reportEvent(
                    baseContext,
                    31,
                    "subs",
                    details?.productId
                )
            } else if (purchaseType == "old") {
                PurchaseReporter.reportEvent(
                    baseContext,
                    41,
                    "subs",
                    details?.productId
                )
            }
        }

        override fun onSubsResult(
            result: Int,
            msg: String?,
            productId: String,
            networkError: Boolean
        ) {
            super.onSubsResult(result, msg, productId, networkError)
            hideLoading()
            // Result 1 always reports event 34; any other result reports event 32 only while the
            // user is not a member.
            if (result == 1) {
                PurchaseReporter.reportEvent(
                    baseContext,
                    34,
                    "subs",
                    productId,
                    result,
                    msg
                )
            } else if (!VipManager.getInstance().isVip()) {
                PurchaseReporter.reportEvent(
                    baseContext,
                    32,
                    "subs",
                    productId,
                    result,
                    msg
                )
            }
        }

        // Same reporting rule as onSubsResult, tagged "inapp" instead of "subs"; unlike the
        // success callbacks, it does not switch the view.
        override fun onInappResult(result: Int, msg: String, productId: String) {
            super.onInappResult(result, msg, productId)
            hideLoading();
            if (result == 1) {
                PurchaseReporter.reportEvent(
                    baseContext,
                    34,
                    "inapp",
                    productId,
                    result,
                    msg
                )
            } else if (!VipManager.getInstance().isVip()) {
                PurchaseReporter.reportEvent(
                    baseContext,
                    32,
                    "inapp",
                    productId,
                    result,
                    msg
                )
            }
        }
    }
}
