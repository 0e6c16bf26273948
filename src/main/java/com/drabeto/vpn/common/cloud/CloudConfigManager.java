/*
 * A process-wide singleton that keeps the cloud configuration in memory and loads it lazily
 * through a chain of fallbacks. It refreshes the configuration from the network once the stored
 * update time is older than the configuration's own delay. Listeners added through addCallback
 * first receive the current configuration, then each successful fetch result. The requesting flag
 * stops overlapping fetches, and the stored update time sets when the next fetch may run.
 */
package com.drabeto.vpn.common.cloud;

import app.sdk.base.launch.LaunchState;
import app.sdk.base.storage.KeyValueStore;

import android.content.Context;

import androidx.annotation.NonNull;

import com.drabeto.vpn.common.ad.UserLimitHandler;
import com.drabeto.vpn.common.bean.EmptyText;
import com.drabeto.vpn.common.bean.CloudConfigResponse;
import com.drabeto.vpn.core.config.ApiUrls;
import com.bribeza.networklibrary.common.util.ObjectsCallback;
import com.bribeza.networklibrary.http.librequest.LibRequest;
import com.bribeza.networklibrary.http.librequest.RequestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudConfigManager {

    /**
     * True while a fetch is outstanding. The response callback clears it whether or not the fetch
     * succeeded.
     */
    private boolean requesting;

    /**
     * Memoized result of getCloudConfig, replaced by each successful fetch.
     */
    private CloudConfigResponse cachedConfig;

    private AppBusinessConfigResp businessConfig;

    /**
     * Created on the first addCallback. While it is null, dispatchResult and removeCallback do
     * nothing.
     */
    private List<ObjectsCallback<CloudConfigResponse>> callbacks = null;

    private boolean flag = false;
    private CloudConfigManager() {

    }


    /**
     * Due when the time since the stored refresh exceeds the delay. For example, a last refresh at
     * 1,000, a delay of 60,000 and now at 50,000 gives 49,000, so the fetch is not due. With no
     * stored time (0) the check is effectively always due.
     */
    private boolean isCloudUpdateDue() {
        long lastRefreshTime = KeyValueStore.getLong("file_key_cloud_app_cloud_update_time", 0L);
        return (double) System.currentTimeMillis() - lastRefreshTime >
                getCloudConfig().getCloudUpdateDelayMs();
    }

    private void dispatchResult(@NonNull LibRequest.Result<CloudConfigResponse> response) {
        // A result without data notifies no one.
        if (callbacks == null || response.getData() == null) {
            return;
        }
        for (ObjectsCallback<CloudConfigResponse> callback : callbacks) {
            callback.onResult(response.getData());
        }
    }

    /**
     * Class initialization of the holder creates the instance once, on the first getInstance call.
     */
    private static class Holder {
        private static final CloudConfigManager INSTANCE = new CloudConfigManager();
    }

    public static CloudConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    @NonNull
    public CloudConfigResponse getCloudConfig() {
        // Tries, in order: memory, the bundled parse when LaunchState.useBundledConfig() is true,
        // the stored copy, a second parse, and finally a new instance. The method therefore never
        // returns null.
        if (cachedConfig != null) {
            return cachedConfig;
        }
        try {
            if (LaunchState.useBundledConfig()) {
                EmptyText emptyText = new EmptyText();
                cachedConfig = (CloudConfigResponse) KeyValueStore.fromJson(emptyText.text, CloudConfigResponse.class);
                if (cachedConfig != null) {
                    // The bundled result is persisted, so the stored copy matches what memory now
                    // holds.
                    KeyValueStore.put("file_key_cloud_app_cloud_config", cachedConfig, true);
                    return cachedConfig;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            // A failure reading the stored copy is logged and falls through to the later
            // fallbacks.
            cachedConfig = KeyValueStore.getObject("file_key_cloud_app_cloud_config", null, CloudConfigResponse.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (cachedConfig == null) {
            EmptyText emptyText = new EmptyText();
            cachedConfig = (CloudConfigResponse) KeyValueStore.fromJson(emptyText.text, CloudConfigResponse.class);
        }

        if (cachedConfig == null) {
            cachedConfig = new CloudConfigResponse();
        }
        return cachedConfig;
    }


    public void fetchCloudConfig(final Context context) {
        // Guards in order: ad permission, the refresh delay, then an in-flight request.
        if( !UserLimitHandler.INSTANCE.canShowAd() ) {
            return;
        }
        if (!isCloudUpdateDue()) {
            return;
        }
        if (requesting) {
            return;
        }
        // Set before the request is sent, so a second call made before the response arrives
        // returns early.
        requesting = true;
        final String url = ApiUrls.cloudConfigUrl;
        RequestClient.getInstance().get(url, new HashMap<>(), CloudConfigResponse.class, new LibRequest.Callback<CloudConfigResponse>() {
            @Override
            public void onResult(@NonNull LibRequest.Result<CloudConfigResponse> result) {
                // Cleared first, so a failed response still allows later fetches.
                requesting = false;
                if (result.isSuccess() && result.getData() != null) {
                    // Listeners run before cachedConfig is replaced. A listener that calls
                    // getCloudConfig inside onResult still sees the previous configuration.
                    dispatchResult(result);
                    KeyValueStore.put("file_key_cloud_app_cloud_config", result.getData(), true);
                    // Recording this time restarts the delay window that isCloudUpdateDue checks.
                    KeyValueStore.put("file_key_cloud_app_cloud_update_time", System.currentTimeMillis());
                    cachedConfig = result.getData();
                }
            }
        });
    }


    public void removeCallback(ObjectsCallback<CloudConfigResponse> callback) {
        if (callbacks == null) return;
        // Removing a callback that was never added leaves the list unchanged.
        callbacks.remove(callback);
    }

    // the new callback immediately receives the current config
    public void addCallback(@NonNull ObjectsCallback<CloudConfigResponse> callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        // Invoked synchronously before registration, which may trigger the lazy load in
        // getCloudConfig.
        callback.onResult(getCloudConfig());
        callbacks.add(callback);
    }

    public AppBusinessConfigResp getBusinessConfig() {

        if (businessConfig != null) {
            return businessConfig;
        }
        // The business configuration is only read from the store here, falling back to a new
        // instance. The result is memoized, so later store changes are not seen.
        businessConfig = KeyValueStore.getObject("file_key_cloud_app_business_config", null, AppBusinessConfigResp.class);
        if (businessConfig == null) {
            businessConfig = new AppBusinessConfigResp();
        }

        return businessConfig;
    }

}
