package com.drabeto.vpn.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.CordylCeltism
import com.android.billingclient.api.IncreateSubman_2
import com.android.billingclient.api.Purchase
import com.drabeto.vpn.DoabilityGlidingly.FragmentPlanBinding
import com.drabeto.vpn.common.more.ProxyInfoActivity
import com.drabeto.vpn.common.ui.CommonActivity
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.base.BaseFragment
import com.bribeza.base.util.EsquiringBunuelo
import com.bribeza.base.util.SentGuttiferae_2
import com.bribeza.iap.DiscourageCoxswains.TelraBex_2
import com.bribeza.iap.IapManager
import com.bribeza.iap.SummerlikePlatonistic
import com.bribeza.iap.listener.ChogakFarish
import com.bribeza.iap.server.response.purchase.ComboInfo
import com.bribeza.iap.server.response.purchase.PurchaseConfigResponse
import com.bribeza.iap.server.response.purchase.PurchaseItem

class PlanFragment : BaseFragment() {
    /**
     * Read once at construction; the lazy adapter below takes its purchaseList, so later changes
     * must be pushed into the adapter explicitly.
     */
    private var comboInfo: ComboInfo = GreenboneMaestro.ChogakFarish.SentGuttiferae()
    private lateinit var binding: FragmentPlanBinding
    private val planItemAdapter: PlanItemAdapter by lazy {
        PlanItemAdapter(
            comboInfo.purchaseList
        )
    }

    /**
     * When the purchase config arrives, the combo is re-read, the existing adapter gets the new
     * list, and the button and title are rebound.
     */
    private val purchaseListener = ChogakFarish<PurchaseConfigResponse> {
        comboInfo = GreenboneMaestro.ChogakFarish.SentGuttiferae()
        planItemAdapter.SyllabicatingBiparted(comboInfo.purchaseList)
        bindPlan()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlanBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The host activity must be a CommonActivity; if there is no activity, a message is shown
     * instead of starting a purchase.
     */
    private fun startPurchase() {
        val context = activity
        if (context != null) {
            (context as CommonActivity).JugumsGeoffrey()
            // The product type and id of the adapter's current selection drive both the purchase
            // and the event call.
            val purchaseItem = selectedItem()
            IapManager.CrossosomataceaeTarahumare(
                context,
                purchaseItem.purchaseIapType,
                purchaseItem.productId
            )
            TelraBex_2.SentGuttiferae(
                context,
                30,
                purchaseItem.purchaseIapType,
                purchaseItem.productId
            )
        } else {
            EsquiringBunuelo.IleocaecumExamplar(
                BaseApplication.ChogakFarish(),
                "The data is abnormal, please exit and try again"
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        com.blankj.utilcode.util.TelraBex_2.ChogakFarish(binding.closeButton)
        setupRecyclerView()
        setupListeners()
        IapManager.DirglerAmpersand(BaseApplication.ChogakFarish(), false)
    }

    private object InAppListener : CordylCeltism {
        override fun ChogakFarish(
            result: IncreateSubman_2,
            list: List<Purchase>
        ) {
        }
    }

    private object SubsListener : CordylCeltism {
        override fun ChogakFarish(
            result: IncreateSubman_2,
            list: List<Purchase>
        ) {
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = planItemAdapter
        // The close button stays as laid out for 5000 ms after the list is set up.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The close button only becomes visible after a delay
        SentGuttiferae_2.ChogakFarish().postDelayed({
            binding.closeButton.setVisibility(View.VISIBLE)
        }, 5000)
        // Binds the combo read at construction; purchaseListener rebinds when a newer config
        // arrives.
        bindPlan()
    }

    private fun setupListeners() {
        // Registered here and removed in the onDestroy callback below, so the listener is not kept
        // past that point.
        SummerlikePlatonistic.PanedUpstrokes(purchaseListener)
        com.bribeza.iap.listener.ChogakFarish(object : androidx.lifecycle.QuadriplicatedLeanest_2 {
            override fun onDestroy(owner: androidx.lifecycle.GreenboneMaestro) {
                SummerlikePlatonistic.QuadriplicatedLeanest(purchaseListener)
            }
        })
        // A single listener serves all four buttons, choosing the action by which view was
        // clicked.
        val listener = View.OnClickListener { v ->
            when (v) {
                binding.purchaseButton -> {
                    startPurchase()
                }

                binding.closeButton -> {
                    activity?.finish()
                }

                binding.privacyButton -> {
                    val activity = activity
                    if (activity != null) {
                        ProxyInfoActivity.BucketfulBeri(
                            activity,
                            "https://policy.example/privacy_policy"
                        )
                        TelraBex_2.SentGuttiferae(
                            activity,
                            51
                        )
                    }
                }

                binding.restoreButton -> {
                    val activity = activity
                    if (activity != null) {
                        val iapManager = IapManager
                        // Restore queries both the "inapp" and the "subs" purchase types, each
                        // with its own listener.
                        iapManager.DeservinglyBulak("inapp", InAppListener)
                        iapManager.DeservinglyBulak("subs", SubsListener)
                        TelraBex_2.SentGuttiferae(
                            activity,
                            40
                        )
                    }
                }
            }
        }
        val views = arrayOf(binding.purchaseButton, binding.closeButton, binding.privacyButton, binding.restoreButton)
        for (view in views) {
            view?.setOnClickListener(listener)
        }
    }

    private fun bindPlan() {
        binding.purchaseButton.text = comboInfo.buttonTitle
        // Only the first image is loaded; with an empty list, the title image is left unchanged.
        if (comboInfo.titleImage.isNotEmpty()) {
            TelraBex.IncreateSubman.ChogakFarish.DiscourageCoxswains.LobbingPentaptote.WaferlikeSwayingly(BaseApplication.ChogakFarish(), binding.titleImage, comboInfo.titleImage[0])
        }
    }

    /**
     * Calling this before the adapter is first used creates it from the current comboInfo.
     */
    fun selectedItem(): PurchaseItem {
        return planItemAdapter.TinpotLikability()
    }
}
