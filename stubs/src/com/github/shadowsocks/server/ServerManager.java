// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the core's
// server bookkeeping: the latency measured per server address, the profiles the app hands over, and the choice of
// the best profile of a list.
package com.github.shadowsocks.server;

import android.content.Context;

import com.github.shadowsocks.database.Profile;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerManager {
    private static final String FILE = "shadowsocks_profiles";
    private static final String KEY_PROFILES = "profiles";

    private static final Map<String, Long> latencies = new ConcurrentHashMap<>();

    private ServerManager() {
    }

    /** Forgets every measured latency. */
    public static void clearLatencies() {
        latencies.clear();
    }

    /** Records the latency (ms; negative for unreachable) measured for a server address (host:port). */
    public static void putLatency(String address, long latency) {
        if (address != null) {
            latencies.put(address, latency);
        }
    }

    /** The latency last recorded for the address, 0 when none was. */
    public static long getLatency(String address) {
        if (address == null) {
            return 0L;
        }
        Long latency = latencies.get(address);
        return latency == null ? 0L : latency;
    }

    /** Stores the profiles of the current server list, replacing the ones stored before; returns how many. */
    public static int saveProfiles(Context context, List<Profile> profiles) {
        List<Profile> copy = profiles == null ? new ArrayList<>() : new ArrayList<>(profiles);
        context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString(KEY_PROFILES, new Gson().toJson(copy)).apply();
        return copy.size();
    }

    /**
     * The best profile of the list: the one with the lowest measured latency; when none has been reached yet, the
     * heaviest (the first in profile order). Null for a null or empty list.
     */
    public static Profile bestProfile(ArrayList<Profile> profiles) {
        if (profiles == null || profiles.isEmpty()) {
            return null;
        }
        Profile best = null;
        long bestLatency = Long.MAX_VALUE;
        for (Profile profile : profiles) {
            long latency = getLatency(profile.getFormattedAddress());
            if (latency > 0 && latency < bestLatency) {
                best = profile;
                bestLatency = latency;
            }
        }
        if (best != null) {
            return best;
        }
        best = profiles.get(0);
        for (Profile profile : profiles) {
            if (profile.compareTo(best) < 0) {
                best = profile;
            }
        }
        return best;
    }
}
