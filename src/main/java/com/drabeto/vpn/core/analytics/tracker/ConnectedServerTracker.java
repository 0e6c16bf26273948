/*
 * Reads the stored Profile from MMKVStore and logs a ud_fix_network event through
 * AnalyticsReporter, carrying the profile's host, ISO region code, group id and remote port.
 */
package com.drabeto.vpn.core.analytics.tracker;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;
import com.drabeto.vpn.core.analytics.AnalyticsReporter;

public class ConnectedServerTracker {

    public static void trackConnectedServer(@NonNull Context context) {
        // The profile is dereferenced with no null check, so a stored profile must exist before
        // this is called.
        Profile bean = MMKVStore.INSTANCE.getProfile();
        Bundle extra = new Bundle();
        extra.putString("ud_connected_server", bean.getHost());
        extra.putString("ud_connected_region", bean.getIsoCode());
        extra.putString("ud_connect_group_id", bean.getGroupId());
        extra.putInt("ud_connected_server_port", bean.getRemotePort());
        AnalyticsReporter.logEvent(context, "ud_fix_network", extra);
    }
}
