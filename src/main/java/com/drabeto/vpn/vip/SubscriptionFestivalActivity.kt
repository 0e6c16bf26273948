/*
 * Shows a promotional purchase page for a combo offer and runs its purchase. The combo is picked
 * once at construction, falling back to a default one when the pop-up combo has no purchase
 * entries, and setupViews fills the texts, the image and a per-second countdown from it. Tapping
 * pay launches billing for the first purchase entry through IapManager. payListener, registered in
 * onCreate and removed in onDestroy, hides the loading state and reports results; on success it
 * stores the entry and opens VipActivity. PurchaseReporter receives the source, the entry and an
 * event for opening, closing and each action.
 */
package com.drabeto.vpn.vip

import app.sdk.ads.util.ImageLoader
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fruit.vertex.vpn.R
import com.drabeto.vpn.core.adapter.isFastClick
import com.drabeto.vpn.databinding.SubscriptionFestivalActivityBinding
import com.drabeto.vpn.common.more.ProxyInfoActivity
import com.drabeto.vpn.common.ui.CommonActivity
import com.drabeto.vpn.common.vip.VipManager
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.util.MainHandler
import com.bribeza.iap.analytics.PurchaseReporter
import com.bribeza.iap.IapManager
import com.bribeza.iap.listener.IapPayListener
import com.bribeza.iap.server.response.purchase.ComboInfo

class SubscriptionFestivalActivity : CommonActivity() {
    private lateinit var binding: SubscriptionFestivalActivityBinding

    companion object {
        /**
         * Opens the offer page; source tells the pay statistics where it was opened from.
         */
        @JvmStatic
        fun start(context: Context, source: String) {
            val intent = Intent(context, SubscriptionFestivalActivity::class.java)
            intent.putExtra("open_source", source)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Must stay declared above combo: properties initialize in order, so this false would
     * otherwise overwrite the value the combo initializer assigns.
     */
    private var showingDefault = false
    /**
     * Chosen once per instance; the default combo is used only when the pop-up combo has no
     * purchase entries, and showingDefault records which one was taken.
     */
    private var combo: ComboInfo = if (ComboSelector.popUpCombo().purchaseList.isNotEmpty()) {
        showingDefault = false
        ComboSelector.popUpCombo()
    } else {
        showingDefault = true
        ComboSelector.popUpDefaultCombo()
    }

    /**
     * Built on first access with the time left at that moment; onDestroy's cancel also builds it
     * when setupViews never started it.
     */
    private val countDownTimer by lazy {
        object : CountDownTimer(CountdownCalculator.remainingMillis(combo), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Splits the time left into fields: 90,061,000 ms gives 1 day, 1 hour, 1 minute
                // and 1 second, each shown as "01".
                val day: Long = millisUntilFinished / (24L * 3600 * 1000)
                val hour: Long = (millisUntilFinished - day * (24L * 3600 * 1000)) / (3600 * 1000)
                val minutes: Long = (millisUntilFinished - day * (24L * 3600 * 1000) - hour * (3600 * 1000)) / (60 * 1000)
                val seconds: Long =
                    (millisUntilFinished - day * (24L * 3600 * 1000) - hour * (3600 * 1000) - minutes * (60 * 1000)) / 1000

                // Values below 10 get a leading zero; days of 100 or more show all their digits.
                binding.layoutTime.days.text = if (day < 10L) "0" + day else day.toString()
                binding.layoutTime.hours.text = if (hour < 10L) "0" + hour else hour.toString()
                binding.layoutTime.minutes.text = if (minutes < 10L) "0" + minutes else minutes.toString()
                binding.layoutTime.seconds.text = if (seconds < 10L) "0" + seconds else seconds.toString()
            }

            override fun onFinish() {
            }
        }
    }

    private fun setupViews() {
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(this, 0)
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(binding.ivClose)
        // An offer that is already over, or has no time left, hides the countdown block instead of
        // starting the timer.
        if (CountdownCalculator.remainingMillis(combo) <= 0L) {
            binding.layoutTime.root.visibility = View.GONE
        } else {
            countDownTimer.start()
        }

        binding.tvActivityTitle.text = combo.title
        binding.tvLaunchPay.text = combo.buttonTitle
        binding.tvPromotionCopy.text = combo.mainDesc
        binding.tvSubDec.text = combo.subDesc
        // The page only shows and buys the first purchase entry, so the text and the bought item
        // always match. With no entry at all the text stays empty.
        binding.tvDiscount.text = combo.purchaseList.firstOrNull()?.discount ?: ""

        // Only the first title image is used, and only when the list is non-empty.
        if (combo.titleImage.isNotEmpty()) {
            ImageLoader.load(
                BaseApplication.getApplication(),
                binding.ivTopImg,
                combo.titleImage[0]
            )
        }
        if (showingDefault) {
            binding.ivTopImg.setImageResource(R.mipmap.xy_img_pro_bg_default)
        } else {
            binding.ivTopImg.setImageResource(R.mipmap.xy_img_pro_bg_newer)
        }

        // 延迟5秒显示X号
        MainHandler.get().postDelayed({
            binding.ivClose.visibility = View.VISIBLE
        }, 5000L)
    }

    private fun bindClicks() {
        binding.tvRestore.setOnClickListener {
            // Queries both in-app and subscription purchases; the callbacks given here discard
            // their results.
            IapManager.queryPurchasesAsync("inapp") { _, _ -> }
            IapManager.queryPurchasesAsync("subs") { _, _ -> }
            PurchaseReporter.reportEvent(this, 40)
        }
        binding.ivClose.setOnClickListener {
            finish()
        }
        binding.tvPrivacyPolicy.setOnClickListener {
            ProxyInfoActivity.openUrl(this@SubscriptionFestivalActivity, "https://app.example/privacy_policy")
            PurchaseReporter.reportEvent(this, 51)
        }
        binding.tvLaunchPay.setOnClickListener {
            // Ignores taps that isFastClick flags as too quick.
            if (it.isFastClick()) return@setOnClickListener
            // Without any purchase entry the tap does nothing: no loading state, no launch and no
            // event.
            val item = combo.purchaseList.firstOrNull() ?: return@setOnClickListener
            // The loading state shown here is hidden by each payListener callback below.
            showLoading()
            IapManager.launchPay(this@SubscriptionFestivalActivity, item.purchaseIapType, item.productId)
            PurchaseReporter.reportEvent(this@SubscriptionFestivalActivity, 30, item.purchaseIapType, item.productId)
        }
    }

    fun onPurchaseFinished() {
    }

    /**
     * Called from both success callbacks of payListener; it finishes the page, saves the first
     * purchase entry with VipManager, then opens VipActivity.
     */
    fun onPurchaseSuccess() {
        finish()
        VipManager.getInstance().savePurchaseItem(combo.purchaseList[0])
        VipActivity.open(this)
    }

    /**
     * Registered in onCreate and removed in onDestroy, so it receives results between those two
     * calls.
     */
    private val payListener = object : IapPayListener() {
        override fun onSubsResult(code: Int, message: String?, productId: String, isSubs: Boolean) {
            super.onSubsResult(code, message, productId, isSubs)
            val errorMsg = "google订阅失败，errorCode:$code,errorMsg:$message"
            hideLoading()

            // Code 1 is reported under its own event; any other failure is reported only when the
            // user is not already VIP.
            if (code == 1) {
                PurchaseReporter.reportEvent(baseContext, 34, "subs", productId, code, message)
            } else if (!VipManager.getInstance().isVip()) {
                PurchaseReporter.reportEvent(baseContext, 32, "subs", productId, code, message)
            }
        }

        // A one-time purchase success ends the page the same way as a subscription success.
        override fun onOneTimePurchaseSuccess(billingResult: ProductDetails?, purchase: Purchase, purchaseType: String) {
            super.onOneTimePurchaseSuccess(billingResult, purchase, purchaseType)
            hideLoading()
            onPurchaseSuccess()
            onPurchaseFinished()
        }

        override fun onSubsSuccessAndAck(subSn: BillingResult?, purchase: Purchase?, billingResult: ProductDetails?, purchaseType: String) {
            super.onSubsSuccessAndAck(subSn, purchase, billingResult, purchaseType)
            hideLoading()
            onPurchaseSuccess()
            onPurchaseFinished()

            // Only these two purchaseType values are reported; any other value adds no event.
            if (purchaseType == "new") { // 购买
                PurchaseReporter.reportEvent(baseContext, 31, "subs", billingResult?.productId)
            } else if (purchaseType == "old") { // 补单
                PurchaseReporter.reportEvent(baseContext, 41, "subs", billingResult?.productId)
            }
        }

        override fun onInappResult(code: Int, errorMsg: String, productId: String) {
            super.onInappResult(code, errorMsg, productId)
            hideLoading()

            if (code == 1) { // 用户主动取消
                PurchaseReporter.reportEvent(baseContext, 34, "inapp", productId, code, errorMsg)
            } else if (!VipManager.getInstance().isVip()) {
                PurchaseReporter.reportEvent(baseContext, 32, "inapp", productId, code, errorMsg)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubscriptionFestivalActivityBinding.inflate(layoutInflater)
        // The listener is registered before the views and clicks are set up, so it is in place
        // before any purchase can be launched.
        IapManager.addListener(payListener)
        setContentView(binding.root)
        setupViews()
        bindClicks()

        // The source passed to start, or an empty string when absent, is set before the open event
        // is reported below.
        intent?.let {
            val openSource = it.getStringExtra("open_source") ?: ""
            PurchaseReporter.setSource(openSource)
        }
        PurchaseReporter.setEntry("vip_popup")
        PurchaseReporter.reportEvent(this, 10)
    }

    /**
     * Unregistering the listener and cancelling the timer stop callbacks from reaching this
     * destroyed page and its binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        IapManager.removeListener(payListener)
        countDownTimer.cancel()
        PurchaseReporter.reportEvent(this, 50)
    }
}
