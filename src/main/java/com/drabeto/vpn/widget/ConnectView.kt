/*
 * Builds a connect widget that stacks an unconnected layout and a connected layout in one
 * FrameLayout and shows one or the other by switching root visibility. Taps on the lottie view and
 * the connected view go to the ConnectListener as connect or disconnect requests. Callers move the
 * display through the unconnected, connecting, connected and disconnecting states. While
 * disconnecting, an animator writes a rising percentage into tvDisTip until a later state call
 * cancels it.
 */
package com.drabeto.vpn.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.fruit.vertex.vpn.R
import com.drabeto.vpn.core.adapter.isFastClick
import com.drabeto.vpn.databinding.HomeConnectViewBinding
import com.drabeto.vpn.databinding.HomeUnconnectViewBinding
import com.drabeto.vpn.gottime.AddConnectTimeItemView

class ConnectView : FrameLayout {
    /**
     * Null until setConnectListener runs, so earlier taps are dropped.
     */
    private var connectListener: ConnectListener? = null
    private var connectedBinding: HomeConnectViewBinding? = null
    /**
     * Kept so stopDisconnectAnim can cancel the running countdown; null when none runs.
     */
    private var disconnectAnimator: ValueAnimator? = null
    private var unConnectBinding: HomeUnconnectViewBinding? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init(context)
    }

    /**
     * Both layouts are inflated once and kept; state methods change their visibility instead of
     * inflating again.
     */
    private fun init(context: Context) {
        val unConnectBinding = HomeUnconnectViewBinding.inflate(LayoutInflater.from(context))
        addView(unConnectBinding.root)
        this.unConnectBinding = unConnectBinding
        val connectedBinding2 = HomeConnectViewBinding.inflate(LayoutInflater.from(context))
        addView(connectedBinding2.root)
        this.connectedBinding = connectedBinding2
        unConnectBinding.lottieView.setOnClickListener {
            if (!it.isFastClick()) {
                val connectListener2 = connectListener
                if (connectListener2 != null) {
                    connectListener2.onConnectClick()
                }
            }
        }
        connectedBinding2.connectedView.setOnClickListener {
            if (!it.isFastClick()) {
                val connectListener2 = connectListener
                if (connectListener2 != null) {
                    connectListener2.onDisconnectClick()
                }
            }
        }
        // Despite its name this is half the screen width: a 1080 px screen gives 540, so pivotX is
        // 270 and pivotY is 540 * 179 / 122 * 0.8, about 634.
        val screenWidth = (ScreenUtils.getScreenWidth() / 2).toFloat()
        connectedBinding2.addTimeGuideView.pivotX = (screenWidth / 2.0f)
        connectedBinding2.addTimeGuideView.pivotY = (screenWidth * 179.0f) / 122.toFloat() * 0.8f
        // Every constructor ends here, so the view starts unconnected with its animations running.
        onUnConnectState()
    }

    private fun startDisconnectAnim() {
        updateDisconnectText(1)
        // Counts from 0 to 99 over 6000 ms, slowly at first because of the accelerating
        // interpolator. It never shows 100, and the view changes state only when a caller invokes
        // another state method.
        val disconnectAni = ValueAnimator.ofInt(0, 99)
        disconnectAni.interpolator = AccelerateInterpolator()
        disconnectAni.duration = 6000
        disconnectAni.addUpdateListener { updateDisconnectText(it.animatedValue as Int) }
        disconnectAni.start()
        this.disconnectAnimator = disconnectAni
    }

    private fun stopDisconnectAnim() {
        disconnectAnimator?.cancel()
        disconnectAnimator = null
        // INVISIBLE keeps the tip's space in the layout; onConnectedState later sets it to GONE.
        connectedBinding?.tvDisTip?.visibility = View.INVISIBLE
    }

    private fun updateDisconnectText(percent: Int) {
        connectedBinding?.tvDisTip?.text =
            context.getString(R.string.dialog_disconnect_btn) + "..." + percent + "%"
    }

    fun getAddConnectTimeGuide(): View {
        // connectedBinding is assigned in init by every constructor, so the !! holds once
        // construction finishes; the same applies to the two getters below.
        return connectedBinding?.addTimeGuideView!!
    }

    fun getAddConnectTimeView(): AddConnectTimeItemView {
        return connectedBinding?.addConnectTimeView!!
    }

    fun getConnectRemainTimeView(): TextView {
        return connectedBinding?.tvConnectRemainTime!!
    }

    fun onConnectedState() {
        // The countdown is cancelled first so a late update cannot rewrite tvDisTip after it is
        // hidden.
        stopDisconnectAnim()
        unConnectBinding?.connectIcon?.clearAnimation()
        unConnectBinding?.lottieView?.cancelAnimation()
        unConnectBinding?.root?.visibility = View.GONE
        connectedBinding?.root?.visibility = View.VISIBLE
        connectedBinding?.llCotTime?.visibility = View.VISIBLE
        connectedBinding?.tvDisTip?.visibility = View.GONE
    }

    /**
     * The unconnected layout stays visible; the idle icon animation is cleared and replaced by the
     * connecting one.
     */
    fun onConnectingState() {
        unConnectBinding?.connectIcon?.setImageResource(R.mipmap.vertex_home_ic_rocket)
        unConnectBinding?.connectIcon?.clearAnimation()
        unConnectBinding?.connectIcon?.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.home_connecting_anim
            )
        )
        unConnectBinding?.connectStatusView?.onConnectingState()
    }

    /**
     * The connected layout stays visible; only the time row is swapped for the countdown tip.
     */
    fun onDisconnectingState() {
        connectedBinding?.llCotTime?.visibility = View.GONE
        connectedBinding?.tvDisTip?.visibility = View.VISIBLE
        startDisconnectAnim()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Also resets connectText to "Connect", replacing any percentage written by
     * updateConnectPercent.
     */
    fun onUnConnectState() {
        stopDisconnectAnim()
        unConnectBinding?.connectIcon?.setImageResource(R.mipmap.vertex_icon_home_connect)
        unConnectBinding?.lottieView?.playAnimation()
        unConnectBinding?.connectStatusView?.onUnConnectState()
        unConnectBinding?.connectIcon?.clearAnimation()
        unConnectBinding?.connectIcon?.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.home_connect_anim
            )
        )
        unConnectBinding?.connectText?.text = "Connect"
        unConnectBinding?.root?.visibility = View.VISIBLE
        connectedBinding?.root?.visibility = View.GONE
    }

    fun setConnectListener(listener: ConnectListener) {
        connectListener = listener
    }

    @SuppressLint("SetTextI18n")
    fun updateConnectPercent(percent: Int) {
        // The value is appended unchanged, so 42 gives "Connecting...42%"; the range is not
        // checked.
        unConnectBinding?.connectText?.text = "Connecting..." + percent + "%"
    }
}
