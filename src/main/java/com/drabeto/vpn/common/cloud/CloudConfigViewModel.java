/*
 * Exposes whether the cloud configuration has been delivered. It registers a callback with
 * CloudConfigManager for the ViewModel's lifetime and unregisters it when the ViewModel is
 * cleared.
 */
package com.drabeto.vpn.common.cloud;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.drabeto.vpn.common.bean.CloudConfigResponse;
import com.bribeza.networklibrary.common.util.ObjectsCallback;

public class CloudConfigViewModel extends AndroidViewModel {

    private ObjectsCallback<CloudConfigResponse> configCallback = new ObjectsCallback<CloudConfigResponse>() {
        @Override
        public void onResult(CloudConfigResponse... result) {
            // Always sets true. Each later fetch result sets it again, and the configuration
            // itself is not passed on.
            CloudConfigViewModel.this.getConfigLoaded().setValue(true);
        }
    };

    private MutableLiveData<Boolean> configLoaded = new MutableLiveData<>();

    public CloudConfigViewModel(Application application) {
        super(application);
        // addCallback calls back immediately, so configLoaded is already true when construction
        // ends. Because LiveData.setValue must run on the main thread, the ViewModel must be built
        // there.
        CloudConfigManager.getInstance().addCallback(configCallback);
    }

    public MutableLiveData<Boolean> getConfigLoaded() {
        return configLoaded;
    }

    // stop listening for config updates
    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregistering stops the singleton from holding, and calling into, a cleared ViewModel.
        CloudConfigManager.getInstance().removeCallback(configCallback);
    }
}
