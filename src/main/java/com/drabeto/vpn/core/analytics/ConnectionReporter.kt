/*
 * Sends "ud_ss_conn_info" events that describe the stored profile's host, port, region and
 * latency, along with the entrance and weight that callers set beforehand. reportStart records the
 * start time and sends action 14 or 10. report sends the action it is given and, for action 13
 * only, the seconds elapsed since reportStart.
 */
package com.drabeto.vpn.core.analytics

import android.os.Bundle
import app.sdk.base.attribution.report.UserDataEvents
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.preference.MMKVStore
import com.github.shadowsocks.server.ServerManager
import com.bribeza.base.app.BaseApplication

/**
 * @des 連接事件上報
 */
object ConnectionReporter {
    var weight: Int = 0
    var entrance: String = ""
    /**
     * This applies to a single start: reportStart reads it and clears it.
     */
    var pendingStart: Boolean = false
    /**
     * Set only by reportStart and read by report to work out the duration for action 13.
     */
    private var connectStartTime: Long = 0L

    fun reportStart() {
        connectStartTime = System.currentTimeMillis()
        // The profile is read again on every call, so each event reflects the profile stored at
        // that moment.
        val profile: Profile = MMKVStore.INSTANCE.getProfile()
        val bundle = Bundle()
        bundle.putString("ss_conn_entrance", entrance)
        bundle.putString("ss_ip", profile.host)
        bundle.putInt("ss_port", profile.remotePort)
        bundle.putString("ss_region", profile.isoCode)
        bundle.putInt("ss_weight", weight)
        bundle.putLong(
            "ss_conn_speed",
            ServerManager.getLatency(profile.formattedAddress)
        )

        // A pending start is sent as action 14 instead of 10, and the flag is cleared so the next
        // start sends 10 again.
        if (pendingStart) {
            bundle.putInt("ss_conn_action", 14)
            pendingStart = false
        } else {
            bundle.putInt("ss_conn_action", 10)
        }

        UserDataEvents.send(
            BaseApplication.INSTANCE.getApplication(), "ud_ss_conn_info", bundle
        )
    }

    fun report(action: Int) {
        val profile: Profile = MMKVStore.INSTANCE.getProfile()
        val bundle = Bundle()
        bundle.putString("ss_conn_entrance", entrance)
        bundle.putString("ss_ip", profile.host)
        bundle.putInt("ss_port", profile.remotePort)
        bundle.putString("ss_region", profile.isoCode)
        bundle.putInt("ss_weight", weight)
        bundle.putLong(
            "ss_conn_speed",
            ServerManager.getLatency(profile.formattedAddress)
        )
        if (action == 13) {
            // The elapsed time is truncated to whole seconds: a start at 10000 ms and a report at
            // 75500 ms give 65500 / 1000 = 65.
            val duration = ((System.currentTimeMillis() - connectStartTime) / 1000).toInt()
            bundle.putInt("ss_conn_duration", duration)
        }
        bundle.putInt("ss_conn_action", action)
        UserDataEvents.send(
            BaseApplication.INSTANCE.getApplication(), "ud_ss_conn_info", bundle
        )
    }
}
