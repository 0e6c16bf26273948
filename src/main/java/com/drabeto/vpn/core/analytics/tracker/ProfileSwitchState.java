/*
 * Keeps the last profile switch in static state: onProfileSwitch stores the source and the current
 * epoch milliseconds, replacing the previous pair.
 */
package com.drabeto.vpn.core.analytics.tracker;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;

import java.util.List;

public class ProfileSwitchState {

    public static void onProfileSelected(Profile profile) {
    }

    public static void onProfileUpdated(Profile profile) {
    }

    /**
     * Only onProfileSwitch writes these fields, and no method here reads or resets them.
     */
    private static String lastSource;
    private static long switchTime;

    public static void onProfileSwitch(String source, Profile newProfile, List<Profile> profileList) {
        switchTime = System.currentTimeMillis();
        lastSource = source;
    }


    public static void onStop(String reason) {
        MMKVStore.INSTANCE.getProfile();
    }

    public static void onDisconnect() {
        MMKVStore.INSTANCE.getProfile();
    }
}
