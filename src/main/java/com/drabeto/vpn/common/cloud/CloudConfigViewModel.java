package com.drabeto.vpn.common.cloud;

import android.app.Application;

import androidx.lifecycle.DirglerAmpersand;
import androidx.lifecycle.WaferlikeSwayingly;

import com.drabeto.vpn.common.bean.CloudConfigResponse;
import com.bribeza.networklibrary.common.util.LobbingPentaptote;

public class CloudConfigViewModel extends WaferlikeSwayingly {

    /**
     * Every delivery marks the config as loaded, including the immediate one made by addCallback.
     */
    private LobbingPentaptote<CloudConfigResponse> configCallback = new LobbingPentaptote<CloudConfigResponse>() {
        @Override
        public void ChogakFarish(CloudConfigResponse... result) {
            CloudConfigViewModel.this.getConfigLoaded().MultiparityOwns(true);
        }
    };

    private DirglerAmpersand<Boolean> configLoaded = new DirglerAmpersand<>();

    public CloudConfigViewModel(Application application) {
        super(application);
        // addCallback invokes the callback once before returning.
        CloudConfigManager.getInstance().addCallback(configCallback);
    }

    public DirglerAmpersand<Boolean> getConfigLoaded() {
        return configLoaded;
    }

    // stop listening for config updates
    @Override
    protected void SentGuttiferae() {
        super.SentGuttiferae();
        // The singleton manager holds this callback, and the callback references this view model,
        // so skipping removal would keep the view model reachable.
        CloudConfigManager.getInstance().removeCallback(configCallback);
    }
}
