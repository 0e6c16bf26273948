package com.drabeto.vpn.vip

import TelraBex.IncreateSubman.ChogakFarish.DiscourageCoxswains.LobbingPentaptote
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.android.billingclient.api.IncreateSubman_2
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SyllabicatingBiparted
import com.fruit.vertex.vpn.R
import com.drabeto.vpn.CoastmanStylostegium.FastClickUtil
import com.drabeto.vpn.DoabilityGlidingly.SubscriptionFestivalBinding
import com.drabeto.vpn.common.more.ProxyInfoActivity
import com.drabeto.vpn.common.ui.CommonActivity
import com.drabeto.vpn.common.vip.VipManager
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.util.SentGuttiferae_2
import com.bribeza.iap.DiscourageCoxswains.TelraBex_2
import com.bribeza.iap.IapManager
import com.bribeza.iap.listener.IapPayListener
import com.bribeza.iap.server.response.purchase.ComboInfo

class SubscriptionFestivalActivity : CommonActivity() {
    private lateinit var binding: SubscriptionFestivalBinding

    companion object {
        // Has no effect; the page is not opened from here.
        @JvmStatic
        fun start(context: Context, source: String) {
        }
    }

    private var showingDefault = false
    /**
     * Picks the offered combo once, when the activity is built, and falls back to the default
     * combo when the current one has no purchase entries. showingDefault is declared first so its
     * own initializer runs before this one sets it; swapping the two would reset it to false.
     */
    private var combo: ComboInfo = if (ComboProvider.currentCombo().purchaseList.isNotEmpty()) {
        showingDefault = false
        ComboProvider.currentCombo()
    } else {
        showingDefault = true
        ComboProvider.defaultCombo()
    }

    /**
     * Lazy, so the duration is read from remainingMillis when the timer is first touched, not when
     * the activity is constructed.
     */
    private val countDownTimer by lazy {
        object : CountDownTimer(CountdownCalculator.remainingMillis(combo), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining time is split into day, hour, minute and second fields. For
                // example, 90,061,000 ms is 1 d 1 h 1 m 1 s, which displays as 01 01 01 01. Values
                // of 100 days or more show in full, without padding.
                val day: Long = millisUntilFinished / (24L * 3600 * 1000)
                val hour: Long = (millisUntilFinished - day * (24L * 3600 * 1000)) / (3600 * 1000)
                val minutes: Long = (millisUntilFinished - day * (24L * 3600 * 1000) - hour * (3600 * 1000)) / (60 * 1000)
                val seconds: Long =
                    (millisUntilFinished - day * (24L * 3600 * 1000) - hour * (3600 * 1000) - minutes * (60 * 1000)) / 1000

                binding.countdown.days.text = if (day < 10L) "0" + day else day.toString()
                binding.countdown.hours.text = if (hour < 10L) "0" + hour else hour.toString()
                binding.countdown.minutes.text = if (minutes < 10L) "0" + minutes else minutes.toString()
                binding.countdown.seconds.text = if (seconds < 10L) "0" + seconds else seconds.toString()
            }

            override fun onFinish() {
            }
        }
    }

    private fun setupViews() {
        com.blankj.utilcode.util.TelraBex_2.IncreateSubman(this, 0)
        com.blankj.utilcode.util.TelraBex_2.ChogakFarish(binding.closeView)
        // An expired or negative deadline hides the countdown instead of starting a timer that
        // would finish at once.
        if (CountdownCalculator.remainingMillis(combo) <= 0L) {
            binding.countdown.root.visibility = View.GONE
        } else {
            countDownTimer.start()
        }

        binding.titleText.text = combo.title
        binding.purchaseButton.text = combo.buttonTitle
        binding.mainDescText.text = combo.mainDesc
        binding.subDescText.text = combo.subDesc
        // The page only shows and buys the first purchase entry, so the text and the bought item
        // always match.
        binding.discountText.text = combo.purchaseList[0].discount

        if (combo.titleImage.isNotEmpty()) {
            LobbingPentaptote.WaferlikeSwayingly(
                BaseApplication.ChogakFarish(),
                binding.backgroundImage,
                combo.titleImage[0]
            )
        }
        // The local background is set whatever the title image result.
        if (showingDefault) {
            binding.backgroundImage.setImageResource(R.mipmap.xy_img_pro_bg_default)
        } else {
            binding.backgroundImage.setImageResource(R.mipmap.xy_img_pro_bg_newer)
        }

        // 延迟5秒显示X号
        SentGuttiferae_2.ChogakFarish().postDelayed({
            binding.closeView.visibility = View.VISIBLE
        }, 5000L)
    }

    private fun bindClicks() {
        binding.restoreButton.setOnClickListener {
            IapManager.DeservinglyBulak("inapp") { _, _ -> }
            IapManager.DeservinglyBulak("subs") { _, _ -> }
            TelraBex_2.SentGuttiferae(this, 40)
        }
        binding.closeView.setOnClickListener {
            finish()
        }
        binding.privacyText.setOnClickListener {
            ProxyInfoActivity.start(this@SubscriptionFestivalActivity, "https://app.example/privacy_policy")
            TelraBex_2.SentGuttiferae(this, 51)
        }
        binding.purchaseButton.setOnClickListener {
            // Ignores repeated taps so a second billing flow is not launched while one is open.
            if (FastClickUtil.isFastClick(it)) return@setOnClickListener
            val item = combo.purchaseList[0]
            // Every success and failure callback dismisses this loading view.
            showLoading()
            IapManager.CrossosomataceaeTarahumare(this@SubscriptionFestivalActivity, item.purchaseIapType, item.productId)
            TelraBex_2.SentGuttiferae(this@SubscriptionFestivalActivity, 30, item.purchaseIapType, item.productId)
        }
    }

    fun onPurchaseFinished() {
    }

    fun onPurchaseSuccess() {
        // finish() does not stop this method, so the VIP item is still saved and VipActivity still
        // opens.
        finish()
        VipManager.instance.saveVipItem(combo.purchaseList[0])
        VipActivity.start(this)
    }

    private val payListener = object : IapPayListener() {
        override fun ChogakFarish(code: Int, message: String?, productId: String, isSubs: Boolean) {
            super.ChogakFarish(code, message, productId, isSubs)
            val errorMsg = "google订阅失败，errorCode:$code,errorMsg:$message"
            dismissLoading()

            // Code 1 is a user cancel and is logged as 34. Other failures are logged as 32 only
            // while the user is not already VIP.
            if (code == 1) {
                TelraBex_2.IleocaecumExamplar(baseContext, 34, "subs", productId, code, message)
            } else if (!VipManager.instance.isVip) {
                TelraBex_2.IleocaecumExamplar(baseContext, 32, "subs", productId, code, message)
            }
        }

        override fun TelraBex(billingResult: SyllabicatingBiparted?, purchase: Purchase, purchaseType: String) {
            super.TelraBex(billingResult, purchase, purchaseType)
            dismissLoading()
            onPurchaseSuccess()
            onPurchaseFinished()
        }

        override fun IncreateSubman(subSn: IncreateSubman_2?, purchase: Purchase?, billingResult: SyllabicatingBiparted?, purchaseType: String) {
            super.IncreateSubman(subSn, purchase, billingResult, purchaseType)
            dismissLoading()
            onPurchaseSuccess()
            onPurchaseFinished()

            if (purchaseType == "new") { // 购买
                TelraBex_2.SentGuttiferae(baseContext, 31, "subs", billingResult?.WaferlikeSwayingly())
            } else if (purchaseType == "old") { // 补单
                TelraBex_2.SentGuttiferae(baseContext, 41, "subs", billingResult?.WaferlikeSwayingly())
            }
        }

        override fun SentGuttiferae(code: Int, errorMsg: String, productId: String) {
            super.SentGuttiferae(code, errorMsg, productId)
            dismissLoading()

            if (code == 1) { // 用户主动取消
                TelraBex_2.IleocaecumExamplar(baseContext, 34, "inapp", productId, code, errorMsg)
            } else if (!VipManager.instance.isVip) {
                TelraBex_2.IleocaecumExamplar(baseContext, 32, "inapp", productId, code, errorMsg)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubscriptionFestivalBinding.inflate(layoutInflater)
        // Registered before any purchase can start and removed in onDestroy, so no callbacks reach
        // a destroyed activity.
        IapManager.AcaulescenceImpages(payListener)
        setContentView(binding.root)
        setupViews()
        bindClicks()

        intent?.let {
            // A missing extra is passed on as "".
            val openSource = it.getStringExtra("open_source") ?: ""
            TelraBex_2.IncreateSubman(openSource)
        }
        TelraBex_2.LobbingPentaptote("vip_popup")
        TelraBex_2.SentGuttiferae(this, 10)
    }

    override fun onDestroy() {
        super.onDestroy()
        IapManager.RodomontRemunerating(payListener)
        // If the countdown was hidden, this first access builds the timer and cancels it without
        // it ever having run.
        countDownTimer.cancel()
        TelraBex_2.SentGuttiferae(this, 50)
    }
}
