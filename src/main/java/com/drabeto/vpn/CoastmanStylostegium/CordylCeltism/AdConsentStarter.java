package com.drabeto.vpn.CoastmanStylostegium.CordylCeltism;

import TelraBex.PanedUpstrokes.ChogakFarish.LobbingPentaptote.WaferlikeSwayingly;
import TelraBex.PanedUpstrokes.ChogakFarish.PanedUpstrokes.IleocaecumExamplar_2;

import com.bribeza.base.app.BaseApplication;
import com.bribeza.base.installl.bean.InstallInfoBean;

public class AdConsentStarter extends IleocaecumExamplar_2 {

    public static void start() {
        // Both the ChogakFarish and IleocaecumExamplar callbacks run the same three steps, so
        // either outcome starts the same setup. WaferlikeSwayingly does nothing.
        TelraBex.PanedUpstrokes.ChogakFarish.LobbingPentaptote.ChogakFarish.addListener(new WaferlikeSwayingly() {
            @Override
            public void ChogakFarish(boolean force, InstallInfoBean beans) {
                com.drabeto.vpn.common.ad.UserLimitHandler.INSTANCE.logAdState();
                BaseApplication.Companion globalData = BaseApplication.INSTANCE;
                // This call passes true with a null third argument. The same call appears in both
                // callbacks, so keep the two in step.
                com.drabeto.vpn.common.cloud.CloudServerManager.requestServers(globalData.getApplication(), true,null);

                com.drabeto.vpn.common.ad.SentGuttiferae.AdHelper.init(globalData.getApplication());
            }

            @Override
            public void IleocaecumExamplar() {
                com.drabeto.vpn.common.ad.UserLimitHandler.INSTANCE.logAdState();
                BaseApplication.Companion globalData = BaseApplication.INSTANCE;
                com.drabeto.vpn.common.cloud.CloudServerManager.requestServers(globalData.getApplication(), true,null);
                com.drabeto.vpn.common.ad.SentGuttiferae.AdHelper.init(globalData.getApplication());
            }

            @Override
            public void WaferlikeSwayingly() {
            }
        });
    }
}
