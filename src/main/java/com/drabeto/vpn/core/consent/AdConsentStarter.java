/*
 * Ties app setup to install attribution. start registers a listener with InstallAttribution. When
 * attribution reports install info or a UTM source, the listener logs the ad limit state, asks
 * CloudServerManager for servers with the application context, then initialises AdHelper. The
 * class extends LaunchState, but start is static and uses no instance state.
 */
package com.drabeto.vpn.core.consent;

import app.sdk.base.attribution.AttributionListener;
import app.sdk.base.attribution.InstallAttribution;
import app.sdk.base.launch.LaunchState;

import com.bribeza.base.app.BaseApplication;
import com.bribeza.base.installl.bean.InstallInfoBean;
import com.drabeto.vpn.common.ad.UserLimitHandler;
import com.drabeto.vpn.common.ad.helper.AdHelper;
import com.drabeto.vpn.common.cloud.CloudServerManager;

public class AdConsentStarter extends LaunchState {

    public static void start() {
        // Both the onInstallInfo and onGpUtmSource callbacks run the same three steps, so
        // either outcome starts the same setup. onReady does nothing.
        InstallAttribution.addListener(new AttributionListener() {
            @Override
            public void onInstallInfo(boolean force, InstallInfoBean beans) {
                // The force flag and the install info bean are ignored; only the fact that the
                // callback fired matters.
                UserLimitHandler.INSTANCE.logAdState();
                BaseApplication.Companion globalData = BaseApplication.INSTANCE;
                CloudServerManager.requestServers(globalData.getApplication(), true,null);

                AdHelper.init(globalData.getApplication());
            }

            @Override
            public void onGpUtmSource() {
                UserLimitHandler.INSTANCE.logAdState();
                BaseApplication.Companion globalData = BaseApplication.INSTANCE;
                CloudServerManager.requestServers(globalData.getApplication(), true,null);
                AdHelper.init(globalData.getApplication());
            }

            @Override
            public void onReady() {
            }
        });
    }
}
