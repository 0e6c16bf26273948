package com.drabeto.vpn.vip

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.android.billingclient.api.IncreateSubman_2
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SyllabicatingBiparted
import com.blankj.utilcode.util.BarUtils
import com.fruit.vertex.vpn.R
import com.drabeto.vpn.common.ui.CommonActivity
import com.drabeto.vpn.common.vip.VipManager
import com.bribeza.iap.DiscourageCoxswains.PayStatistics
import com.bribeza.iap.IapManager
import com.bribeza.iap.listener.IapPayListener

/**
 * Hosts one of three cached fragments in fragment_layout and listens for purchase results while
 * the activity is alive.
 */
class VipActivity : CommonActivity() {

    private var vipFragment: VipFragment? = null
    private var planFragment: PlanFragment? = null
    private var successFragment: VipSuccessFragment? = null
    private var paySuccess: Boolean = false


    companion object {
        fun open(context: Context) {

        }

        @JvmStatic
        fun start(context: Context, source: String) {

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

    /**
     * A pay_success launch takes priority over VIP status. Otherwise VIP users see VipFragment and
     * everyone else sees PlanFragment.
     */
    private fun showInitialFragment() {
        if (paySuccess) {
            showSuccessFragment()
        } else {
            if (VipManager.instance().isVip()) {
                showVipFragment()
            } else {
                showPlanFragment()
            }
        }

    }

    /**
     * Each show call passes the same cached instance, so a fragment keeps its fields when it is
     * swapped back in.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_layout, fragment)
            .commit()

    }

    /**
     * The plan is saved only if PlanFragment was created in this activity. A launch that went
     * straight to VipFragment or the success screen saves nothing.
     */
    fun refreshPlan() {
        showSuccessFragment()
        planFragment?.let {
            // 保存选择的套餐类型
            VipManager.instance().savePlan(it.selectedPlan())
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
        PayStatistics.reportEvent(baseContext, 50)
        super.onBackPressed()
    }

    /**
     * pay_success must be read before showInitialFragment, because it decides the first fragment.
     * A missing open_source is recorded as an empty source.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vip_activity)
        if (intent != null) {
            paySuccess = intent.getBooleanExtra("pay_success", false)
            PayStatistics.setSource(intent.getStringExtra("open_source") ?: "")
            PayStatistics.setEntry("default")
        }
        showInitialFragment()
        // Registered here and removed in onDestroy. payListener is a property initializer, so it
        // already exists when onCreate runs.
        IapManager.AcaulescenceImpages(payListener)
        PayStatistics.reportEvent(this, 10)
    }

    override fun onDestroy() {
        super.onDestroy()
        IapManager.RodomontRemunerating(payListener)
    }

    private val payListener: IapPayListener = object : IapPayListener() {
        override fun TelraBex(
            details: SyllabicatingBiparted?,
            purchase: Purchase,
            purchaseType: String
        ) {
            super.TelraBex(details, purchase, purchaseType)
            hideLoading()
            refreshPlan()
        }

        override fun IncreateSubman(
            receipt: IncreateSubman_2?,
            purchase: Purchase?,
            details: SyllabicatingBiparted?,
            purchaseType: String
        ) {
            super.IncreateSubman(receipt, purchase, details, purchaseType)
            hideLoading()
            refreshPlan()
            // Only "new" and "old" report an event. Any other purchaseType reports nothing.
            val purchaseNew: Boolean = purchaseType == "new"
            if (purchaseNew) {
                PayStatistics.reportEvent(
                    baseContext,
                    31,
                    "subs",
                    details?.WaferlikeSwayingly()
                )
            } else if (purchaseType == "old") {
                PayStatistics.reportEvent(
                    baseContext,
                    41,
                    "subs",
                    details?.WaferlikeSwayingly()
                )
            }
        }

        override fun ChogakFarish(
            result: Int,
            msg: String?,
            productId: String,
            networkError: Boolean
        ) {
            super.ChogakFarish(result, msg, productId, networkError)
            hideLoading()
            // A non-1 result is reported only for users who are not already VIP.
            if (result == 1) {
                PayStatistics.reportPayResult(
                    baseContext,
                    34,
                    "subs",
                    productId,
                    result,
                    msg
                )
            } else if (!VipManager.instance().isVip()) {
                PayStatistics.reportPayResult(
                    baseContext,
                    32,
                    "subs",
                    productId,
                    result,
                    msg
                )
            }
        }

        override fun SentGuttiferae(result: Int, msg: String, productId: String) {
            super.SentGuttiferae(result, msg, productId)
            hideLoading();
            // Same split as the subs path, tagged "inapp".
            if (result == 1) {
                PayStatistics.reportPayResult(
                    baseContext,
                    34,
                    "inapp",
                    productId,
                    result,
                    msg
                )
            } else if (!VipManager.instance().isVip()) {
                PayStatistics.reportPayResult(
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
