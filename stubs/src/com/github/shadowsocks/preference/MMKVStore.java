// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the core's
// key-value store (an MMKV store in the fork), kept in SharedPreferences of the app given to Core, or in memory
// before Core is set up.
package com.github.shadowsocks.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public final class MMKVStore {
    /** The one store. */
    public static final MMKVStore INSTANCE = new MMKVStore();

    private static final String FILE = "shadowsocks_core_store";
    private static final String KEY_STATE = "service_state";
    private static final String KEY_PROFILE = "current_profile";
    private static final String KEY_START_TIME = "connect_start_time";
    private static final String KEY_TX_TOTAL = "tx_total";
    private static final String KEY_RX_TOTAL = "rx_total";
    private static final String KEY_MODE = "connect_mode";
    private static final String KEY_TIME_LIMITED = "rest_time_limited";

    private final Map<String, Object> memory = new HashMap<>();
    private final Gson gson = new Gson();

    private MMKVStore() {
    }

    /** The service state last stored. */
    public BaseService.State getServiceState() {
        String name = getString(KEY_STATE, BaseService.State.Idle.name());
        try {
            return BaseService.State.valueOf(name);
        } catch (IllegalArgumentException e) {
            return BaseService.State.Idle;
        }
    }

    /** Stores the service state. */
    public void setServiceState(BaseService.State state) {
        putString(KEY_STATE, (state == null ? BaseService.State.Idle : state).name());
    }

    /** The profile the service was last started with; an empty profile when none was. */
    public Profile getProfile() {
        String json = getString(KEY_PROFILE, null);
        if (json != null) {
            try {
                Profile profile = gson.fromJson(json, Profile.class);
                if (profile != null) {
                    return profile;
                }
            } catch (RuntimeException ignored) {
                // unreadable: fall through to the empty profile
            }
        }
        return new Profile();
    }

    /** Wall-clock time (ms) at which the current or last connection started; 0 when cleared. */
    public long getConnectStartTime() {
        return getLong(KEY_START_TIME, 0L);
    }

    /** Sets the connection start time (ms); the summary screen clears it with 0. */
    public void setConnectStartTime(long startTime) {
        putLong(KEY_START_TIME, startTime);
    }

    /** Bytes sent during the current or last connection. */
    public long getTxBytes() {
        return getLong(KEY_TX_TOTAL, 0L);
    }

    /** Bytes received during the current or last connection. */
    public long getRxBytes() {
        return getLong(KEY_RX_TOTAL, 0L);
    }

    /** The connect mode name stored with the connection ("group-smart", "single-server", ...), "" when none. */
    public String getConnectMode() {
        return getString(KEY_MODE, "");
    }

    /** Turns the rest-time limit on or off: when on, the service stops once the time given to Core runs out. */
    public void setRestTimeLimited(boolean limited) {
        putBoolean(KEY_TIME_LIMITED, limited);
    }

    // ---- used by the stand-in core itself ----

    public void saveProfile(Profile profile) {
        putString(KEY_PROFILE, profile == null ? null : gson.toJson(profile));
    }

    public void saveTraffic(long txTotal, long rxTotal) {
        putLong(KEY_TX_TOTAL, txTotal);
        putLong(KEY_RX_TOTAL, rxTotal);
    }

    public boolean isTimeLimited() {
        return getBoolean(KEY_TIME_LIMITED, false);
    }

    // ---- storage ----

    private SharedPreferences prefs() {
        Context context = Core.INSTANCE.app();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private synchronized String getString(String key, String def) {
        SharedPreferences p = prefs();
        if (p != null) {
            return p.getString(key, def);
        }
        Object v = memory.get(key);
        return v instanceof String ? (String) v : def;
    }

    private synchronized void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }

    private synchronized long getLong(String key, long def) {
        SharedPreferences p = prefs();
        if (p != null) {
            return p.getLong(key, def);
        }
        Object v = memory.get(key);
        return v instanceof Long ? (Long) v : def;
    }

    private synchronized void putLong(String key, long value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }

    private synchronized boolean getBoolean(String key, boolean def) {
        SharedPreferences p = prefs();
        if (p != null) {
            return p.getBoolean(key, def);
        }
        Object v = memory.get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    private synchronized void putBoolean(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }
}
