/*
 * Picks a server profile from a group and connects to it, skipping servers that failed within the
 * last 15 minutes. markFailed records failures in a static in-memory list keyed by host and port,
 * and filterProfiles reads that list. connect filters the group, picks the best profile, stores it
 * in selectedProfile, reports the weight and entrance, applies the per-app proxy setting, and then
 * starts or switches the VPN service.
 */
package com.drabeto.vpn;

import android.app.Activity;
import android.text.TextUtils;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.server.ServerManager;
import com.github.shadowsocks.database.Profile;
import com.drabeto.vpn.core.analytics.ConnectionReporter;
import com.drabeto.vpn.core.analytics.tracker.ProfileSwitchState;
import com.drabeto.vpn.app.AppInitializer;
import com.drabeto.vpn.common.appproxy.ProxyAppStore;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServerPicker {

    /**
     * Set on each connect call; it is null when no profile could be chosen.
     */
    public static Profile selectedProfile;
    private static final List<FailedServer> failedServers = new ArrayList<>();

    /**
     * Failures are deduplicated by host and port only. A repeat failure keeps the first entry's
     * group but starts its 15-minute window again.
     */
    public static void markFailed(String host, int port, String group) {
        for (FailedServer failedServer : failedServers) {
            if (TextUtils.equals(host, failedServer.host) && port == failedServer.port) {
                failedServer.time = System.currentTimeMillis();
                return;
            }
        }
        failedServers.add(new FailedServer(host, port, group, System.currentTimeMillis()));
    }

    // Drops servers that failed in the last 15 minutes; if none remain, forgets
    // this group's failures and returns the unfiltered list.
    public static ArrayList<Profile> filterProfiles(ArrayList<Profile> profiles, String group) {
        // A null list is returned as null.
        if (profiles == null) return null;
        // A copy is kept because the loop below removes entries from the caller's list in place.
        ArrayList<Profile> original = new ArrayList<>(profiles);
        long now = System.currentTimeMillis();
        List<FailedServer> failedNow = new ArrayList<>();
        for (FailedServer failedServer : failedServers) {
            // An entry counts for 900,000 ms. A failure at time t filters that server until t plus
            // 15 minutes.
            if (now - failedServer.time < 15 * 60 * 1000) {
                failedNow.add(failedServer);
            }
        }
        Iterator<Profile> it = profiles.iterator();
        while (it.hasNext()) {
            Profile profile = it.next();
            for (FailedServer failedServer : failedNow) {
                if (TextUtils.equals(profile.getHost(), failedServer.host) && profile.getRemotePort() == failedServer.port) {
                    // markFailed keeps one entry per host and port, so at most one entry matches a
                    // profile and remove runs at most once per element.
                    it.remove();
                }
            }
        }
        // If every profile was filtered out, only this group's failures are cleared, and the
        // caller's list, now empty, is replaced by the unfiltered copy.
        if (profiles.isEmpty()) {
            Iterator<FailedServer> failedIt = failedServers.iterator();
            while (failedIt.hasNext()) {
                if (TextUtils.equals(failedIt.next().group, group)) {
                    failedIt.remove();
                }
            }
            profiles = original;
        }
        return profiles;
    }

    public static void connect(Activity activity, ServerGroup cache, boolean switching) {
        // The filtered list is written back to the group, so the profile choice and the entrance
        // rule below both see it.
        cache.servers = filterProfiles(cache.servers, cache.groupId);
        Profile profile = ServerManager.bestProfile(cache.servers);
        selectedProfile = profile;
        // With no profile, nothing is reported or started, and selectedProfile stays null.
        if (profile == null) {
            return;
        }
        ProfileSwitchState.onProfileSwitch(cache.getModeName(), profile, cache.servers);

        AppInitializer.defaultTag = cache.getModeName();

        // A weight of zero or less is reported as 0.
        int score = 0;
        if (profile.getWeight() > 0) {
            score = profile.getWeight();
        }
        ConnectionReporter.INSTANCE.setWeight(score);
        // Entrance is "auto" when more than one candidate remains after filtering, and "user"
        // otherwise.
        if (cache.servers.size() > 1) {
            ConnectionReporter.INSTANCE.setEntrance("auto");
        } else {
            ConnectionReporter.INSTANCE.setEntrance("user");
        }

        String apps = ProxyAppStore.getSelectedAppsText(activity.getApplicationContext());
        // Global mode or an empty app selection turns per-app proxying off; otherwise per-app
        // proxying is turned on with bypass set and the selected apps text.
        if (ProxyAppStore.isGlobalProxyMode() || TextUtils.isEmpty(apps)) {
            profile.setProxyApps(false);
        } else {
            profile.setProxyApps(true);
            profile.setBypass(true);
            profile.setIndividual(apps);
        }

        // A switch reports event 13 and then swaps the profile on the running service; otherwise
        // the service is started with this profile.
        if (switching) {
            ConnectionReporter.INSTANCE.report(13);
            Core.INSTANCE.switchProfile(profile);
        } else {
            Core.INSTANCE.startService(profile);
        }
    }

    private static class FailedServer {
        public String host;
        public int port;
        public String group;
        public long time;

        public FailedServer(String host, int port, String group, long time) {
            this.host = host;
            this.port = port;
            this.group = group;
            this.time = time;
        }
    }
}
