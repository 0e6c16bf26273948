/*
 * Stores, reads and resets one long under a single KeyValueStore key. A read with nothing stored
 * returns 0, the same value reset writes, so callers cannot tell a reset from a value that was
 * never set.
 */
package com.drabeto.vpn.vpn;

import app.sdk.base.storage.KeyValueStore;

// persists the timestamp of the last vpn connect
public class LastConnectStore {
    public static void setLastConnectTs(long ts) {
        KeyValueStore.put(
                "sp_key_core_last_connect_vpn_ts", ts);
    }

    public static long getLastConnectTs() {
        return KeyValueStore.getLong(
                "sp_key_core_last_connect_vpn_ts", 0L);
    }

    public static void resetLastConnectTs() {
        KeyValueStore.put(
                "sp_key_core_last_connect_vpn_ts", 0L);
    }
}
