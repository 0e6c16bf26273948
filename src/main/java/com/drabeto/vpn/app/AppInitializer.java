/*
 * Brings up the app's shared services from an Activity: the stats client, ad settings, session
 * manager, auth, ads, cloud server list and connection tests, and the VIP manager. Each service
 * gets the application context or the Application, not the Activity itself. initApp and
 * initAppWarm run nearly the same sequence, but only initApp calls IapManager.initialize, and the
 * two refresh AdSceneLoader with different scene keys. Both call setupChannel, which configures
 * IapConfig, and syncConnectionState, which reads the stored service state and profile from
 * MMKVStore, copies the connected flag into VpnStatus and ConnectState, and reports the profile to
 * ServerTracker.
 */
package com.drabeto.vpn.app;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;
import com.drabeto.vpn.app.res.IapKeyIds;
import com.drabeto.vpn.common.ad.AdSettings;
import com.drabeto.vpn.common.ad.helper.AdHelper;
import com.drabeto.vpn.common.cloud.CloudConfigManager;
import com.drabeto.vpn.common.cloud.CloudServerManager;
import com.drabeto.vpn.common.vip.VipManager;
import com.telsavio.handler.ConnectState;
import com.telsavio.handler.scene.AdSceneLoader;
import com.bribeza.base.auth.BaseAuthManager;
import com.bribeza.base.util.BaseInitializer;
import com.bribeza.chat.conversation.ChatSettings;
import com.bribeza.iap.IapConfig;
import com.bribeza.iap.IapManager;

import sdk.core.session.state.SessionManager;
import sdk.core.session.state.VpnStatus;
import sdk.core.stats.client.StatsClient;
import sdk.track.server.ServerTracker;

public class AppInitializer {

    /**
     * Passed unchanged as the tag argument of both ServerTracker.report calls in
     * syncConnectionState; as a static String it is null until something assigns it.
     */
    public static String defaultTag;

    /**
     * Unlike initApp, this path skips IapManager.initialize, runs setupChannel and
     * syncConnectionState before SessionManager starts, and refreshes the "ad_scenes_hot_enter"
     * scene.
     */
    public static void initAppWarm(Activity activity) {

        StatsClient.init();
        StatsClient.setAppCode(1126);
        StatsClient.attach(activity.getApplicationContext());
        AdSettings.INSTANCE.load();

        setupChannel();
        syncConnectionState();

        SessionManager.getInstance().start();

        BaseInitializer.init(activity.getApplicationContext(), null);

        BaseAuthManager.INSTANCE.get().init();

        //广告初始化
        AdHelper.init(activity.getApplicationContext());
        AdHelper.loadSplashAd(activity.getApplication());

        AdSceneLoader.refresh(activity.getApplicationContext(), "ad_scenes_hot_enter");//刷新广告信息

        CloudServerManager.requestServers(activity.getApplicationContext(), true, null);
        CloudServerManager.testConnections(activity.getApplicationContext());

        VipManager.getInstance().start(activity.getApplicationContext());

    }
    /**
     * Runs SessionManager.start before syncConnectionState and setupChannel, then initializes
     * IapManager ahead of auth and base setup; the ad scene refreshed here is
     * "ad_scenes_cold_enter".
     */
    public static void initApp(@NonNull Activity activity) {

        StatsClient.init();
        StatsClient.attach(activity.getApplicationContext());
        StatsClient.setAppCode(1126);
        AdSettings.INSTANCE.load();

        SessionManager.getInstance().start();

        syncConnectionState();
        setupChannel();


        //iap
        IapManager.INSTANCE.initialize(activity.getApplication(), false);
        //auth data init
        BaseAuthManager.INSTANCE.get().init();
        //base init
        BaseInitializer.init(activity.getApplicationContext(), null);

        //广告初始化
        AdHelper.init(activity.getApplicationContext());
        AdHelper.loadSplashAd(activity.getApplication());

        AdSceneLoader.refresh(activity.getApplicationContext(), "ad_scenes_cold_enter");//刷新广告信息

        CloudServerManager.requestServers(activity.getApplicationContext(), true, null);
        CloudServerManager.testConnections(activity.getApplicationContext());

        VipManager.getInstance().start(activity.getApplicationContext());
    }

    public static void setupChannel() {
        // The two RawIds arguments are blank finals set in the static initializer of RawIds, so
        // their values are read from that class at run time rather than copied into this call as
        // constants.
        IapConfig.INSTANCE.init(
                "bDTPiowaB6Kw#q",
                IapKeyIds.config,
                "m?Ab}NsNPDU3",
                RawIds.zz,
                IapKeyIds.extraConfig,
                "xDk}g>Z#~:!b12B",
                RawIds.installcall,
                false
        );
    }

    /**
     * The profile is read before the state check and dereferenced in both branches, so MMKVStore
     * must hold a profile whenever this runs. Any service state other than Connected takes the
     * else branch.
     */
    public static void syncConnectionState() {
        MMKVStore mmkvStore = MMKVStore.INSTANCE;
        Profile mProfile = mmkvStore.getProfile();
        if (mmkvStore.getServiceState() == BaseService.State.Connected) {
            VpnStatus.setConnected(true);
            ConnectState.setConnected(true);
            // Region and chat aspect ratio are updated only on the connected path; the else branch
            // leaves both as they were.
            ConnectState.setCurrentRegion(mProfile.getIsoCode());
            ChatSettings.INSTANCE.setTxt2imgAspectRatio(CloudConfigManager.getInstance().getBusinessConfig().getAspectRatio().getTxt2img());
            ServerTracker.INSTANCE.report(
                    mProfile.getHost(),
                    mProfile.getIsoCode(),
                    String.valueOf(mProfile.getRemotePort()),
                    String.valueOf(mProfile.getWeight()),
                    mProfile.getCity(),
                    mProfile.getIsp(),
                    defaultTag,
                    true);
        } else {
            VpnStatus.setConnected(false);
            ConnectState.setConnected(false);
            ServerTracker.INSTANCE.report(
                    mProfile.getHost(),
                    mProfile.getIsoCode(),
                    String.valueOf(mProfile.getRemotePort()),
                    String.valueOf(mProfile.getWeight()),
                    mProfile.getCity(),
                    mProfile.getIsp(),
                    defaultTag,
                    false);
        }
    }

}
