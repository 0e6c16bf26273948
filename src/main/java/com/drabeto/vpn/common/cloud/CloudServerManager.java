/*
 * Manages the VPN server list through static state: an in-memory ServerResponse and an in-flight
 * flag. getServerResponse loads the list from memory, the store or a decrypted bundled file,
 * always ending in a non-null result. requestServers fetches a fresh list at most once a minute
 * unless a selection forces it. It saves the profiles when ConnectionGuard allows, then hands the
 * list to ServerConfigNotifier and the optional callback. testConnections measures latency for
 * every known profile in parallel on AppExecutor, grouped by descending weight.
 */
package com.drabeto.vpn.common.cloud;

import app.sdk.base.launch.LaunchState;
import app.sdk.base.storage.KeyValueStore;
import app.sdk.base.task.TaskCallback;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.server.ServerManager;
import com.github.shadowsocks.server.tcping.TcpPing;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.core.server.ServerConfigNotifier;
import com.drabeto.vpn.core.connection.ConnectionGuard;
import com.drabeto.vpn.common.ad.UserLimitHandler;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.common.regions.server.bean.ServerResponse;
import com.bribeza.base.app.BaseApplication;
import com.bribeza.base.util.AppExecutor;
import com.bribeza.base.util.BundledText;
import com.bribeza.base.util.Toasts;
import com.bribeza.base.util.NetworkUtil;
import com.bribeza.networklibrary.common.util.HttpConfigUtil.Loader;
import com.bribeza.networklibrary.http.librequest.LibRequest;
import com.bribeza.networklibrary.http.librequest.RequestClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CloudServerManager {

    /**
     * Shared by all methods. It stays null until getServerResponse or a successful fetch sets it.
     */
    private static ServerResponse cachedResponse;

    /**
     * While true, requestServers answers with cachedResponse instead of starting another request.
     */
    private static boolean requesting;

    private static String readKey(Context context) {
        // Uses the first 16 characters of the loaded key, decoded with the platform charset. A
        // 20-character key is cut to 16, and a missing key or one shorter than 16 gives null.
        byte[] key = Loader.shared.localFileKey(context);
        if (key == null) {
            return null;
        }
        String keyStr = new String(key);
        if (TextUtils.isEmpty(keyStr) || keyStr.length() < 16) {
            return null;
        }
        return keyStr.substring(0, 16);
    }

    public static void testConnections(final Context context) {
        try {
            // Does nothing offline, or when ConnectionGuard.isDisconnectedAndAllowed() is true.
            if (!NetworkUtil.isOnline(context)) {
                return;
            }
            if (ConnectionGuard.isDisconnectedAndAllowed()) {
                return;
            }
            ServerResponse response = getServerResponse();
            List<Profile> profileList = new ArrayList<>();
            for (ServerGroup group : response.serverGroups) {
                profileList.addAll(group.servers);
            }

            // Old latencies are cleared before any new ping stores a result, so the table holds
            // only this run's values.
            ServerManager.clearLatencies();
            Collections.sort(profileList);
            profileList = shuffleByWeight(profileList);
            // test every profile on the executor and record the measured value by address
            for (final Profile profile : profileList) {
                // Tasks are submitted in weight order. Each pings one profile and stores the
                // latency under its formatted address, with completion order left to the executor.
                AppExecutor.get().execute(() -> {
                    long result = TcpPing.ping(context,
                            profile);
                    ServerManager.putLatency(profile.getFormattedAddress(),
                            result);
                });
            }

        } catch (Throwable throwable) {
            // Any failure while building the list or submitting tasks is logged and ends the test
            // without results.
            throwable.printStackTrace();
        }
    }

    // orders profiles by descending weight, shuffling profiles of equal weight
    private static List<Profile> shuffleByWeight(List<Profile> sourceList) {
        List<Profile> resultList = new ArrayList<>(sourceList.size());
        // Weights must lie in 0..99, or the count array index throws. For weights [5, 50, 5]:
        // count[50] is 1 and count[5] is 2, so the result is the weight-50 profile, then both
        // weight-5 profiles in random order.
        int[] countOfWeight = new int[100];
        for (Profile profile : sourceList) {
            int weight = profile.getWeight();
            countOfWeight[weight] = countOfWeight[weight] + 1;
        }

        // Scanning from 99 down puts higher weights first. Each weight present costs one extra
        // pass over the source.
        for (int i = 99; i >= 0; i--) {
            if (countOfWeight[i] > 0) {
                List<Profile> subList = new ArrayList<>(countOfWeight[i]);
                for (Profile profile : sourceList) {
                    if (profile.getWeight() == i) {
                        subList.add(profile);
                    }
                }
                Collections.shuffle(subList);
                resultList.addAll(subList);
            }
        }
        return resultList;
    }

    /**
     * Returns the decrypted bundled server configuration, or null when no usable key or no bundled
     * text exists.
     */
    private static String loadLocalServerConfig() {
        Application context = BaseApplication.INSTANCE.getApplication();
        String key = readKey(context);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String configStr = BundledText.read(
                BaseApplication.INSTANCE.getApplication(), "server_config");
        // No bundled config (or none readable) means no local servers.
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        // The bundled text is Base64 (DEFAULT flags) and is decoded before decryption with the
        // 16-character key.
        byte[] localConfig = Base64.decode(configStr.getBytes(), Base64.DEFAULT);
        return Loader.shared
                .decryptLocalFile(context,
                        key,
                        localConfig);
    }


    public static void requestServers(final Context context, boolean isSelect, ServerCallback serverCallback) {
            try {
                // Each early exit dispatches cachedResponse as it stands, null if nothing has
                // loaded it, so listeners still get an answer.
                if (!NetworkUtil.isOnline(context)) {
                    Toasts.show(context, R.string.network_unavailable_warning_str);
                    {
                        ServerConfigNotifier.getInstance()
                                .dispatch(cachedResponse);
                        if (serverCallback != null) {
                            serverCallback.onResult(cachedResponse);
                        }
                    }
                    return;
                }
                if (requesting)
                {
                    ServerConfigNotifier.getInstance()
                            .dispatch(cachedResponse);
                    if (serverCallback != null) {
                        serverCallback.onResult(cachedResponse);
                    }
                    return;
                }

                // isSelect forces a fetch inside the one-minute window. Being offline or having a
                // request in flight still returns the cache.
                if (!isSelect && !isRefreshDue())
                {
                    ServerConfigNotifier.getInstance()
                            .dispatch(cachedResponse);
                    if (serverCallback != null) {
                        serverCallback.onResult(cachedResponse);
                    }
                    return;
                }

            } catch (Throwable throwable){
                // An exception in these checks is logged and returns with no dispatch, leaving
                // requesting unchanged.
                throwable.printStackTrace();
                return;
            }
            // Set only after every early exit, so returning paths never leave the flag stuck.
            requesting = true;
            final String url = UserLimitHandler.INSTANCE.getConfigKey();
            RequestClient.getInstance().get(url, new HashMap<>(), ServerResponse.class, new LibRequest.Callback<ServerResponse>() {
                @Override
                public void onResult(@NonNull LibRequest.Result<ServerResponse> result) {
                    // Cleared before handling, so a failed fetch does not block later requests.
                    requesting = false;
                    if (result.isSuccess() && result.getData() != null) {
                        cachedResponse = result.getData();
                        // A remote result is tagged, stored, and timestamped, which starts a new
                        // 60-second window for isRefreshDue.
                        cachedResponse.setResponseSource("remote_cfg");
                        KeyValueStore.put("sp_key_app_default_server_group", cachedResponse, true);
                        KeyValueStore.put("sp_key_app_last_refresh_server_time", System.currentTimeMillis());
                    } else {
                        // On failure this returns the existing cache if set, otherwise the stored
                        // or bundled list.
                        cachedResponse = getServerResponse();
                    }

                    // When allowed, notification happens at once without saving profiles.
                    // Otherwise profiles are saved in the background first, and notification
                    // follows on success and on failure alike.
                    if (ConnectionGuard.isDisconnectedAndAllowed()) {
                        ServerConfigNotifier.getInstance()
                                .dispatch(cachedResponse);
                        if (serverCallback != null) {
                            serverCallback.onResult(cachedResponse);
                        }
                    } else {
                        AppExecutor.get().runAsync(() -> {
                            List<Profile> profileList = new ArrayList<>();
                            for (ServerGroup group : cachedResponse.serverGroups) {
                                profileList.addAll(group.servers);
                            }
                            ServerManager.saveProfiles(context, profileList);
                            return 0;
                        }, new TaskCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer itemCount) {
                                ServerConfigNotifier.getInstance()
                                        .dispatch(cachedResponse);
                                if (serverCallback != null) {
                                    serverCallback.onResult(cachedResponse);
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Throwable throwable) {
                                ServerConfigNotifier.getInstance()
                                        .dispatch(cachedResponse);
                                if (serverCallback != null) {
                                    serverCallback.onResult(cachedResponse);
                                }
                            }
                        });
                    }
                }
            });

    }

    /**
     * Parses the bundled configuration with lenient Gson. A parse error, a null result (including
     * null input) or missing serverGroups yields an empty-group response, and the result is always
     * tagged "default_local_cfg".
     */
    private static ServerResponse loadDefaultServers() {
        String cfgInfo = "";
        final ServerResponse defaultServerGroup = new ServerResponse();
        defaultServerGroup.serverGroups = new ArrayList<>();
        cfgInfo = loadLocalServerConfig();
        ServerResponse response;
        try {
            Gson gson = new GsonBuilder().setLenient().create();
            response = gson.fromJson(cfgInfo, ServerResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            response = defaultServerGroup;
        }
        if (response == null || response.serverGroups == null) {
            response = defaultServerGroup;
        }
        response.setResponseSource("default_local_cfg");
        return response;
    }

    @NonNull
    public static ServerResponse getServerResponse() {
        if (cachedResponse != null) {
            return cachedResponse;
        }
        // In bundled-config mode the store is skipped and only the local file is used.
        if (LaunchState.useBundledConfig()) {
            ServerResponse subServerGroup = loadDefaultServers();
            cachedResponse = subServerGroup;
            return cachedResponse;
        }
        try {
            cachedResponse = KeyValueStore.getObject("sp_key_app_default_server_group", null, ServerResponse.class);
            // Exceptions while reading or tagging the stored copy are logged. The null check below
            // then supplies the bundled defaults.
            cachedResponse.setResponseSource("remote_cfg");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (cachedResponse == null) {
            cachedResponse = loadDefaultServers();
        }
        return cachedResponse;
    }

    private static boolean isRefreshDue() {
        long lastRefreshTime = KeyValueStore.getLong("sp_key_app_last_refresh_server_time", 0L);
        // Due when more than 60,000 ms have passed since the stored refresh. With a last refresh
        // at 1,000,000, a call at 1,059,000 is not due and one at 1,061,000 is. With nothing
        // stored (0), it is due.
        return (System.currentTimeMillis() > lastRefreshTime + 1000 * 60);
    }

    /**
     * Receives the same object dispatched to ServerConfigNotifier, which can be null on the
     * early-exit paths.
     */
    public interface ServerCallback {
        void onResult(ServerResponse serverResponse);
    }

}
