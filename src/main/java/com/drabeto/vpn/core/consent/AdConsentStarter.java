package com.drabeto.vpn.core.consent;

import app.sdk.base.attribution.AttributionListener;
import app.sdk.base.launch.LaunchState;

import com.bribeza.base.app.BaseApplication;
import com.bribeza.base.installl.bean.InstallInfoBean;

public class AdConsentStarter extends LaunchState {

    public static void start() {
        // Both the onInstallInfo and onGpUtmSource callbacks run the same three steps, so
        // either outcome starts the same setup. onReady does nothing.
        app.sdk.base.attribution.InstallAttribution.addListener(new AttributionListener() {
            @Override
            public void onInstallInfo(boolean force, InstallInfoBean beans) {
                com.drabeto.vpn.common.ad.UserLimitHandler.INSTANCE.logAdState();
                BaseApplication.Companion globalData = BaseApplication.INSTANCE;
                // This call passes true with a null third argument. The same call appears in both
                // callbacks, so keep the two in step.
                com.drabeto.vpn.common.cloud.CloudServerManager.requestServers(globalData.getApplication(), true,null);

                com.drabeto.vpn.common.ad.helper.AdHelper.init(globalData.getApplication());
            }

            @Override
            public void onGpUtmSource() {
                com.drabeto.vpn.common.ad.UserLimitHandler.INSTANCE.logAdState();
                BaseApplication.Companion globalData = BaseApplication.INSTANCE;
                com.drabeto.vpn.common.cloud.CloudServerManager.requestServers(globalData.getApplication(), true,null);
                com.drabeto.vpn.common.ad.helper.AdHelper.init(globalData.getApplication());
            }

            @Override
            public void onReady() {
            }
        });
    }
}
