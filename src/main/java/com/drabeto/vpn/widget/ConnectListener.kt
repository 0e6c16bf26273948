package com.drabeto.vpn.widget

/**
 * Click callbacks for the connect and disconnect buttons.
 */
interface ConnectListener {
    /**
     * Called only for taps that isFastClick does not flag as fast.
     */
    fun onConnectClick()
    fun onDisconnectClick()
}
