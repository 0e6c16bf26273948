/*
 * Shows a list of purchase plans and lets the user pay for the selected plan, restore purchases,
 * open the privacy policy or close the screen. Plan data comes from
 * ComboSelector.purchasePageCombo() and is held in comboInfo, which feeds both the adapter's list
 * and bindPlan's button title and header image. When PlanConfigManager notifies purchaseListener,
 * comboInfo is re-read and the adapter and header are refreshed. The binding must be inflated in
 * onCreateView before onViewCreated wires the list and listeners, because every later step reads
 * views through it.
 */
package com.drabeto.vpn.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.sdk.ads.util.ImageLoader
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.drabeto.vpn.databinding.PlanFragmentBinding
import com.drabeto.vpn.common.more.ProxyInfoActivity
import com.drabeto.vpn.common.ui.CommonActivity
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.base.BaseFragment
import com.bribeza.base.util.Toasts
import com.bribeza.base.util.MainHandler
import com.bribeza.iap.analytics.PurchaseReporter
import com.bribeza.iap.IapManager
import com.bribeza.iap.PlanConfigManager
import com.bribeza.iap.listener.ValuesListener
import com.bribeza.iap.server.response.purchase.ComboInfo
import com.bribeza.iap.server.response.purchase.PurchaseConfigResponse
import com.bribeza.iap.server.response.purchase.PurchaseItem

class PlanFragment : BaseFragment() {
    /**
     * Read once when the fragment is constructed, then replaced each time purchaseListener fires.
     */
    private var comboInfo: ComboInfo = ComboSelector.purchasePageCombo()
    private lateinit var binding: PlanFragmentBinding
    /**
     * Built lazily from the plan list current at first access, which is setupRecyclerView; later
     * lists reach it through setPlans rather than a new adapter.
     */
    private val planItemAdapter: PlanAdapter by lazy {
        PlanAdapter(
            comboInfo.purchaseList
        )
    }

    /**
     * comboInfo is reassigned first so that setPlans and bindPlan both see the new combo; the body
     * touches binding, so it depends on being registered only after the view exists.
     */
    private val purchaseListener = ValuesListener<PurchaseConfigResponse> {
        comboInfo = ComboSelector.purchasePageCombo()
        planItemAdapter.setPlans(comboInfo.purchaseList)
        bindPlan()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PlanFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Launches payment for whatever plan the adapter currently has selected, then reports event 30
     * with the same type and product id; without an attached activity only a toast is shown,
     * through the application context.
     */
    private fun startPurchase() {
        val context = activity
        if (context != null) {
            (context as CommonActivity).showLoading()
            val purchaseItem = selectedItem()
            IapManager.launchPay(
                context,
                purchaseItem.purchaseIapType,
                purchaseItem.productId
            )
            PurchaseReporter.reportEvent(
                context,
                30,
                purchaseItem.purchaseIapType,
                purchaseItem.productId
            )
        } else {
            Toasts.show(
                BaseApplication.getApplication(),
                "The data is abnormal, please exit and try again"
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(binding.closeIcon)
        setupRecyclerView()
        setupListeners()
        // Runs after the listeners are set up, so a config update triggered by initialization is
        // already observed.
        IapManager.initialize(requireActivity().application, false)
    }

    /**
     * Passed as the callback for the "inapp" query in the restore branch; its callback body is
     * empty.
     */
    private object InAppListener : PurchasesResponseListener {
        override fun onQueryPurchasesResponse(
            result: BillingResult,
            list: MutableList<Purchase>
        ) {
        }
    }

    private object SubsListener : PurchasesResponseListener {
        override fun onQueryPurchasesResponse(
            result: BillingResult,
            list: MutableList<Purchase>
        ) {
        }
    }

    private fun setupRecyclerView() {
        binding.planList.adapter = planItemAdapter
        binding.planList.layoutManager = LinearLayoutManager(context)
        // The close button only becomes visible after a delay
        MainHandler.get().postDelayed({
            binding.closeIcon.setVisibility(View.VISIBLE)
        }, 5000)
        // Fills the button title and header from the comboInfo read at construction, before any
        // listener update.
        bindPlan()
    }

    private fun setupListeners() {
        PlanConfigManager.addListener(purchaseListener)
        // Tied to the fragment's own lifecycle, so the listener is removed on fragment
        // destruction, not on view destruction.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) PlanConfigManager.removeListener(purchaseListener)
            }
        })
        // One listener serves all four views and picks the action by comparing the clicked view
        // against each binding view.
        val listener = View.OnClickListener { v ->
            when (v) {
                binding.launchPay -> {
                    startPurchase()
                }

                binding.closeIcon -> {
                    activity?.finish()
                }

                binding.privacyPolicy -> {
                    val activity = activity
                    if (activity != null) {
                        ProxyInfoActivity.openUrl(
                            activity,
                            "https://policy.example/privacy_policy"
                        )
                        PurchaseReporter.reportEvent(
                            activity,
                            51
                        )
                    }
                }

                binding.restore -> {
                    val activity = activity
                    if (activity != null) {
                        val iapManager = IapManager
                        // Restore starts two asynchronous queries, one per product type, and
                        // reports event 40 without waiting for either result.
                        iapManager.queryPurchasesAsync("inapp", InAppListener)
                        iapManager.queryPurchasesAsync("subs", SubsListener)
                        PurchaseReporter.reportEvent(
                            activity,
                            40
                        )
                    }
                }
            }
        }
        val views = arrayOf(binding.launchPay, binding.closeIcon, binding.privacyPolicy, binding.restore)
        for (view in views) {
            view?.setOnClickListener(listener)
        }
    }

    /**
     * The header image is only replaced when titleImage has at least one entry; with an empty list
     * the previous image stays.
     */
    private fun bindPlan() {
        binding.launchPay.text = comboInfo.buttonTitle
        if (comboInfo.titleImage.isNotEmpty()) {
            ImageLoader.load(BaseApplication.getApplication(), binding.activityMain, comboInfo.titleImage[0])
        }
    }

    /**
     * The selection lives entirely in the adapter; this fragment keeps no selected index of its
     * own.
     */
    fun selectedItem(): PurchaseItem {
        return planItemAdapter.getSelectedItem()
    }
}
