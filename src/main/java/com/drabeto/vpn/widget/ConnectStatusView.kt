/*
 * Shows a banner for the connection state, built from a view-binding layout added as a child of
 * this FrameLayout. Every constructor runs init, which inflates the layout and decides visibility
 * once from NetworkState. Callers then switch the banner's texts, colors, background and icon
 * through onConnectingState and onUnConnectState.
 */
package com.drabeto.vpn.widget

import app.sdk.base.network.NetworkState

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.fruit.vertex.vpn.R
import com.drabeto.vpn.databinding.ConnectStatusViewBinding

class ConnectStatusView : FrameLayout {

    private var binding: ConnectStatusViewBinding?= null

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        // The layout is inflated without a parent and attached by the next line.
        binding = ConnectStatusViewBinding.inflate(LayoutInflater.from(context))
        addView(binding?.root)
        checkVisibility()
    }

    private fun checkVisibility() {
        // Visibility is decided only here, at construction: the root is hidden with no network and
        // shown otherwise, and the state methods below do not change it.
        if (!NetworkState.isConnected()) {
            binding?.root?.visibility = GONE
        } else {
            binding?.root?.visibility = VISIBLE
        }
    }

    /**
     * Sets the title, subtitle, both text colors, background and icon together, overwriting
     * everything onUnConnectState set, so the two can be called in any order.
     */
    fun onConnectingState() {
            binding?.tvConnectStatus?.text = context.getString(R.string.home_connecting_status_title)
            binding?.tvSubTitle?.text = context.getString(R.string.home_connecting_status_subtitle)
            binding?.tvConnectStatus?.setTextColor(Color.parseColor("#069880"))
            binding?.tvSubTitle?.setTextColor(Color.parseColor("#069880"))
            binding?.root?.setBackgroundColor(Color.parseColor("#D5F2EB"))
            binding?.ivConnectStatus?.setImageResource(R.mipmap.vertex_home_connecting_icon)
    }

    /**
     * Matches onConnectingState, using the unconnected strings, colors and icon.
     */
    fun onUnConnectState() {
            binding?.tvConnectStatus?.text = context.getString(R.string.home_unconnect_status_title)
            binding?.tvSubTitle?.text = context.getString(R.string.home_unconnect_status_subtitle)
            binding?.tvConnectStatus?.setTextColor(Color.parseColor("#E22919"))
            binding?.tvSubTitle?.setTextColor(Color.parseColor("#E22919"))
            binding?.root?.setBackgroundColor(Color.parseColor("#FFE9E7"))
            binding?.ivConnectStatus?.setImageResource(R.mipmap.vertex_home_connect_icon)
    }

    /**
     * The constructor used for XML inflation; like the others, it only calls init.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init(context)
    }
}
