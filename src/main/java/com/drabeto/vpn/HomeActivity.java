/*
 * Runs the home screen of a VPN client. It binds to the background VPN service, watches its state,
 * traffic and binder events through a view model, and turns each service state into the look of
 * the connect view, the fix-network button, the chat widgets and the ad scenes. Connect requests
 * from the connect button, chat widgets, region picker, fix-network button and launch intents all
 * go through connectVpn, which picks the last selected server group, may show a VIP-server dialog,
 * and otherwise hands off to connectOrSwitch. While a start or stop is in flight, new requests are
 * held back by isBusy, isConnected and currentState: onStateChanged sets them and
 * onConnectFinished clears the busy flag. For non-VIP users, a connect can end after a fixed delay
 * or a simulated progress bar while an interstitial is awaited, and a disconnect waits or polls
 * for a disconnect interstitial.
 */
package com.drabeto.vpn;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.sdk.ads.util.MainThreadHandler;
import app.sdk.base.launch.LaunchState;

import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.service.manager.KeepAliveManager;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.net.HttpsTester;
import com.github.shadowsocks.preference.MMKVStore;
import com.github.shadowsocks.viewmodel.ShadowsocksViewModel;
import com.drabeto.vpn.core.analytics.ConnectionReporter;
import com.drabeto.vpn.core.analytics.VpnEventTracker;
import com.drabeto.vpn.core.analytics.tracker.ConnectedServerTracker;
import com.drabeto.vpn.core.analytics.tracker.GetTimeTracker;
import com.drabeto.vpn.core.analytics.tracker.NotificationActionTracker;
import com.drabeto.vpn.core.analytics.tracker.ProfileSwitchState;
import com.drabeto.vpn.drawer.IndexCallback;
import com.drabeto.vpn.drawer.IndexList;
import com.drabeto.vpn.drawer.adapter.DrawerAdapter;
import com.drabeto.vpn.app.AppInitializer;
import com.drabeto.vpn.common.ad.UserLimitHandler;
import com.drabeto.vpn.common.ad.helper.AdHelper;
import com.drabeto.vpn.common.appproxy.ProxyAppsActivity;
import com.drabeto.vpn.common.cloud.CloudServerManager;
import com.drabeto.vpn.common.more.ProxyInfoActivity;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.common.regions.server.bean.ServerResponse;
import com.drabeto.vpn.common.tool.ServerIconHelper;
import com.drabeto.vpn.common.ui.CommonActivity;
import com.drabeto.vpn.common.vip.VipManager;
import com.drabeto.vpn.dialog.PreConnectVipServerDialogFragment;
import com.drabeto.vpn.gottime.AddConnectTimeItemView;
import com.drabeto.vpn.regions.LastServerGroupStore;
import com.drabeto.vpn.regions.RegionsActivity;
import com.drabeto.vpn.regions.item.ServerGroupHeaderItem;
import com.drabeto.vpn.regions.item.ServerGroupSmartItem;
import com.drabeto.vpn.vip.VipActivity;
import com.drabeto.vpn.vip.VipCountdownHelper;
import com.drabeto.vpn.vip.VipTimerManager;
import com.drabeto.vpn.vpn.ConnectedSummaryActivity;
import com.drabeto.vpn.vpn.LastConnectStore;
import com.drabeto.vpn.vpn.SummaryActivity;
import com.drabeto.vpn.widget.ConnectListener;
import com.drabeto.vpn.widget.ConnectView;
import com.telsavio.handler.fullscreen.RewardedAdHandler;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;
import com.bribeza.base.app.BaseApplication;
import com.bribeza.base.util.ActivityStarter;
import com.bribeza.base.util.AppExecutor;
import com.bribeza.base.util.DebugLog;
import com.bribeza.base.util.NetworkUtil;
import com.bribeza.base.util.Toasts;
import com.bribeza.base.util.YoloExtKt;
import com.bribeza.chat.sdk.ChatSdkConfig;
import com.bribeza.chat.widget.ChatHiItemContainerView;
import com.bribeza.chat.widget.ChatHiListContainerView;
import com.bribeza.iap.IapManager;

import java.util.List;
import java.util.Random;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.Triple;

/**
 * Implements OnClickListener so the drawer toggle, region row, fix-network button, VIP entrance
 * and proxy row, registered in initToolbar and initListeners, all route to onClick.
 */
public class HomeActivity extends CommonActivity implements View.OnClickListener {
    private static String TAG = HomeActivity.class.getSimpleName();
    private ImageView regionIcon;
    private ImageView regionVipTag;
    private TextView downloadText;
    private TextView uploadText;
    private TextView privacyText;
    private ConstraintLayout fixNetworkLayout;
    private ImageView fixNetworkIcon;
    private View fixNetworkBackground;
    private TextView fixNetworkText;
    private View statusBackground;
    private CountDownTimer countDownTimer;
    private TextView frontPageBuoy;
    private TextView saleTag;
    private TextView drawerUidText;
    private ChatHiItemContainerView chatContainer;
    private ChatHiListContainerView chatPager;
    private AddConnectTimeItemView addConnectTimeView;
    private View addConnectTimeGuide;
    /**
     * Set to true by connectOrSwitch once a connect, switch or stop passes its checks, and reset
     * to false on Stopped. When it is true, reaching Connected goes through the ad wait and opens
     * the connected summary; when it is false, Connected finishes at once.
     */
    private boolean connectRequested = false;
    /**
     * Holds the last state passed to onStateChanged and starts as Idle. The connect, resume,
     * progress and fix-network code all read it.
     */
    private BaseService.State currentState = BaseService.State.Idle;
    private DrawerLayout drawerLayout;
    private DrawerAdapter drawerAdapter;
    private ConnectView connectView;
    /**
     * Updated from each traffic event and left at its previous value when reading the stats fails.
     */
    private long trafficTotal;
    private VipCountdownHelper remainTimeManager;
    /**
     * Created in onCreate before setContentView, because initViews calls setAddTimeView on it.
     */
    private HomeAddTimeHelper addTimeManager;
    /**
     * TRUE only from onConnectFinished until the next onStateChanged, which resets it to FALSE.
     * warnIfBusy uses it to choose between the stopping toast and the connecting toast.
     */
    private Boolean isConnected;
    /**
     * Both flags start as Boolean.FALSE and are unboxed in warnIfBusy, so neither
     * may ever be set to null.
     */
    private Boolean isBusy = isConnected = Boolean.FALSE;
    /**
     * Taken from the application in onCreate and connected there, re-bound when the binder dies,
     * and disconnected in onDestroy.
     */
    private ShadowsocksConnection connection;
    /**
     * Counts the steps of the simulated connect progress. startProgress sets it to 0 and each
     * advanceProgress adds one.
     */
    private int progressStep = 0;
    /**
     * Counts the one-second polls for a disconnect interstitial. stopVpn resets it before polling
     * starts, and the eighth poll stops the service without an ad.
     */
    private int disconnectAdRetries = 0;
    /**
     * Holds the last dialog shown for a VIP-only server, so onResume can dismiss it after a
     * rewarded ad.
     */
    private PreConnectVipServerDialogFragment preConnectVipDialog;
    private boolean progressPaused = false;
    private int pauseMode = 1;
    private int pauseThreshold = 5;

    /**
     * Called from onCreate after the observers are registered. When the persisted service state is
     * anything but Stopped, the last-connect timestamp is reset through LastConnectStore.
     */
    private void syncConnectState() {
        if (MMKVStore.INSTANCE.getServiceState() != BaseService.State.Stopped) {
            LastConnectStore.resetLastConnectTs();
        }
        // The chat's VIP entry opens the VIP page.
        ChatSdkConfig.getInstance()
                .setVipCallBack(new ChatSdkConfig.VipCallBack() {
                    @Override
                    public void openVip() {
                        VipActivity.start(getApplicationContext(), "chat");
                    }
                });
    }

    /**
     * Polled once per second by scheduleDisconnectAdRetry after stopVpn has started loading the
     * disconnect ad. If the interstitial is ready, MainUtils.loadAdScene takes over; otherwise
     * another poll is queued. The counter check comes first, so at most seven polls look for the
     * ad.
     */
    private void retryDisconnectAd() {
        // give up waiting for the ad after a few tries and stop the service
        if (++disconnectAdRetries > 7) {
            Core.INSTANCE.stopService();
            return;
        }
        if (SceneInterstitialHandler.isInterstitialReady(getApplicationContext())) {
            MainUtils.loadAdScene(this);
        } else {
            scheduleDisconnectAdRetry();
        }
    }

    private void initToolbar() {
        findViewById(R.id.iv_toolbar_drawer).setOnClickListener(this);
    }

    /**
     * Observes the view model's binder-died event. Disconnecting and then connecting again
     * re-binds the same connection object to the service.
     */
    private void reconnectService(Boolean changed) {
        connection.disconnect(this);
        connection.connect(this, null);
    }

    /**
     * Runs both when stopVpn starts a user stop and when the Stopping state arrives, so one
     * disconnect can apply this look twice.
     */
    private void showDisconnecting() {
        connectView.onDisconnectingState();
        addConnectTimeView.setVisibility(View.VISIBLE);
        DebugLog.d(TAG, "vpn do disconnecting");
        MainUtils.hidePulse(addConnectTimeGuide);
    }

    private void scheduleProgressStep() {
        // nextInt(20) gives 0 to 19, so the next step comes 0 to 1900 ms later; for example, a
        // draw of 7 gives 700 ms.
        long delayUntilNext = new Random().nextInt(20) * 100;
        MainThreadHandler.get()
                .postDelayed(() -> advanceProgress(), delayUntilNext);
    }

    /**
     * Runs first in onCreate, before super.onCreate. VIP users, and users that UserLimitHandler
     * refuses, get no cold-start interstitial.
     */
    private void showColdStartAd() {
        if (VipManager.getInstance().isVip()) {
            return;
        }
        if (!UserLimitHandler.INSTANCE.canShowAd()) {
            return;
        }
        SceneInterstitialHandler.show(this, "ad_scenes_cold_enter", null);
    }

    private void showConnected() {
        DebugLog.d(TAG, "vpn do connect");

        statusBackground.setBackgroundResource(R.drawable.bg_home_head_connected_status);
        addConnectTimeView.setVisibility(View.VISIBLE);
        connectView.onConnectedState();
        // applyRestPolicy receives whether this connection was requested from this screen since
        // the last Stopped state.
        VipTimerManager.getInstance().applyRestPolicy(connectRequested);
        fixNetworkIcon.setImageResource(R.mipmap.xy_ic_fix_network_green);
        fixNetworkIcon.setColorFilter(getResources().getColor(R.color.color_transparent));
        fixNetworkBackground.setBackgroundResource(R.drawable.bg_server_selector_action);
        fixNetworkText.setTextColor(getResources().getColor(R.color.color_51EB86));

        addTimeManager.refreshAddTime();

        GetTimeTracker.trackShowContainer(this);
    }

    /**
     * The busy check is done here because autoChange true skips it inside connectVpn. Only an
     * Idle or Stopped service is restarted.
     */
    private void resumeConnect() {
        // When already connected, getNormalTime is called on the add-time view with false and no
        // connect is started.
        if (currentState == BaseService.State.Connected) {
            addTimeManager.getAddTimeView().getNormalTime(getApplicationContext(), false);
        }
        if ((currentState == BaseService.State.Idle || currentState == BaseService.State.Stopped) &&
                !warnIfBusy()) {
            connectVpn(true, false);
        }
    }

    /**
     * Every observer is tied to this activity's lifecycle. Service-connected and
     * service-disconnected events are also turned into states, so every visible state change goes
     * through onStateChanged.
     */
    private void observeViewModel() {
        ShadowsocksViewModel viewModel = new ViewModelProvider(this)
                .get(ShadowsocksViewModel.class);
        viewModel.getStateEvents().observe(this, this::onServiceStateEvent);
        // Reports the profile that ServerPicker holds as selected to ProfileSwitchState: as
        // selected when the event is true, as updated when it is false.
        viewModel.getProfileApplied().observe(this, (enabled) -> {
            if (enabled) {
                ProfileSwitchState.onProfileSelected(ServerPicker.selectedProfile);
            } else {
                ProfileSwitchState.onProfileUpdated(ServerPicker.selectedProfile);
            }
        });
        viewModel.getTraffic().observe(this, this::onTrafficUpdated);
        viewModel.getTrafficPersisted().observe(this, (integer) -> {
        });
        viewModel.getServiceConnected().observe(this, this::onServiceStateChanged);
        viewModel.getServiceDisconnected().observe(this, this::onServiceReset);
        viewModel.getBinderDied().observe(this, this::reconnectService);
        VipManager.getInstance().getVipState().observe(this, this::onVipChanged);
    }

    /**
     * Restores the region shown on the home screen. A saved mode 0 group is kept if its first
     * server appears in some listed group's servers. A mode 1 group is kept if a listed group has
     * the same ISO code. A mode 2 group is kept on the first loop pass, which needs at least one
     * listed group. Each mode 0 check also needs both server lists to be non-empty.
     */
    private void initSelectedServer() {
        ServerGroup group = LastServerGroupStore.getLastSelected();
        ServerResponse all = CloudServerManager.getServerResponse();
        for (ServerGroup groupItem : all.serverGroups) {
            if (group.mode == 0 && !groupItem.servers.isEmpty()
                    && !group.servers.isEmpty() && groupItem.servers.contains(group.servers.get(0))) {
                showServerGroup(group);
                return;
            }
            if (group.mode == 1 && TextUtils.equals(group.isoCode, groupItem.isoCode)) {
                showServerGroup(group);
                return;
            }
            try {
                if (group.mode == 2) {
                    showServerGroup(group);
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // No match was found, so the smart group over all servers is chosen, saved as the
        // selection and shown.
        ServerGroup randomOne = ServerGroupSmartItem.buildSmartConnectGroup(all.serverGroups);
        LastServerGroupStore.saveLastSelected(randomOne);
        showServerGroup(randomOne);
    }

    /**
     * The pair's second element holds the TrafficStats. Upload and download rates are shown with a
     * "/s" suffix, and the total bytes feed the success report in onConnectFinished. A failure
     * while reading or formatting is printed and leaves the previous texts in place.
     */
    private void onTrafficUpdated(Pair trafficStatsPair) {
        TrafficStats trafficStats = (TrafficStats) trafficStatsPair.getSecond();
        try {
            uploadText.setText(Formatter.formatFileSize(this.getApplicationContext(), trafficStats.getTxRate()) + "/s");
            downloadText.setText(Formatter.formatFileSize(this.getApplicationContext(), trafficStats.getRxRate()) + "/s");
            trafficTotal = trafficStats.getTotalBytes();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

    }

    private void showConnecting() {
        DebugLog.d(TAG, "vpn do connecting");

        connectView.onConnectingState();
        addConnectTimeView.setVisibility(View.VISIBLE);
        MainUtils.hidePulse(addConnectTimeGuide);
    }

    /**
     * Switches the VPN off for a user request. VIP users stop the service at once. For others, the
     * disconnect interstitial comes first: if it can be shown now, MainUtils.loadAdScene runs
     * after a delay; otherwise the ad is loaded and retryDisconnectAd polls for it. In the non-VIP
     * paths, only the retry path calls stopService here, once its polls run out.
     */
    private void stopVpn() {
        showDisconnecting();
        if (VipManager.getInstance().isVip()) {
            Core.INSTANCE.stopService();
            return;
        }
        // 断开后的插屏广告
        if (SceneInterstitialHandler.canShowNow(getApplicationContext())) {
            // The delay is 5 s when intervalPassed() is false, otherwise 1 s.
            int delayShowTime = !SceneInterstitialHandler.intervalPassed() ? 5 * 1000 : 1000;
            MainThreadHandler.get().
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainUtils.loadAdScene(HomeActivity.this);
                        }
                    }, delayShowTime);
        } else {
            // Reset before the first poll so the limit counts from zero for every disconnect.
            disconnectAdRetries = 0;
            SceneInterstitialHandler.load(this, "ad_scenes_disconnect");
            scheduleDisconnectAdRetry();
        }
    }

    /**
     * Drives the simulated progress shown while a non-VIP connect waits for an interstitial.
     */
    private void advanceProgress() {
        // the connection dropped or the screen closed while the fake progress ran
        if (currentState != BaseService.State.Connected || isDestroyed()) return;
        // The random 0 to 9 is added to ten times the step; for example, step 3 with a draw of 4
        // shows 34%.
        int speed = new Random().nextInt(10);

        // simulated progress: step on until the ad is ready or 100% is reached
        updateConnectPercent(progressStep * 10 + speed);
        // The counter is raised after the update. Step 10 shows 100 to 109, the counter becomes 11
        // and 110 > 100, so the bar is set to 100 and the connect finishes after at most eleven
        // updates. Before that, an interstitial becoming ready ends the wait early.
        if (++progressStep * 10 > 100) {
            updateConnectPercent(100);
            onConnectFinished();
            return;
        }
        if (SceneInterstitialHandler.isInterstitialReady(getApplicationContext())) {
            onConnectFinished();
        } else {
            scheduleProgressStep();
        }
    }

    private void initViews() {
        chatContainer = findViewById(R.id.home_chat_item_container);
        chatPager = findViewById(R.id.home_chat_list_view);

        uploadText = findViewById(R.id.tv_main_upload);
        downloadText = findViewById(R.id.tv_main_download);
        regionIcon = findViewById(R.id.regions_current_regions_icon);
        regionVipTag = findViewById(R.id.img_region_vip_tag);
        privacyText = findViewById(R.id.tv_privacy);
        drawerUidText = findViewById(R.id.tv_drawer_uid);
        fixNetworkLayout = findViewById(R.id.ll_fix_network);
        fixNetworkIcon = findViewById(R.id.img_fix_network);
        fixNetworkBackground = findViewById(R.id.fix_network_bg);
        fixNetworkText = findViewById(R.id.tv_fix_network);
        frontPageBuoy = findViewById(R.id.tv_front_page_buoy);
        saleTag = findViewById(R.id.tv_sale_tag);
        statusBackground = findViewById(R.id.bg_status_view);

        connectView = findViewById(R.id.connect_view);
        addConnectTimeView = connectView.getAddConnectTimeView();
        addConnectTimeGuide = connectView.getAddConnectTimeGuide();

        // addTimeManager must already exist here; onCreate builds it before setContentView.
        addTimeManager.setAddTimeView(this, addConnectTimeView);
        remainTimeManager = new VipCountdownHelper();
        remainTimeManager.bind(this, connectView.getConnectRemainTimeView());
        resetTrafficText();
        // The stored state is forced to Idle and the Idle look applied before the service is
        // bound; the real state arrives later through the view model. This must come after
        // remainTimeManager is bound, because showIdle calls refreshAndCheck on it.
        MMKVStore.INSTANCE.setServiceState(BaseService.State.Idle);
        onStateChanged(BaseService.State.Idle, "");
    }

    private void updateConnectPercent(int percent) {
        connectView.updateConnectPercent(percent);
    }

    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_drawer_main);
        // The adapter is built only once; a later call only refreshes the UID text.
        if (drawerAdapter == null) {
            drawerAdapter = new DrawerAdapter();
            List<Integer> list = IndexList.getIndexes();

            drawerAdapter.setItems(list);

            drawerAdapter.setListener(new IndexCallback() {
                @Override
                public void onIndex(int actionType) {
                    MainUtils.handleItem(actionType, HomeActivity.this);

                    // Action 3 leaves the drawer open; every other action closes it after
                    // MainUtils.handleItem has run.
                    if (actionType != 3) {
                        HomeActivity.this.drawerLayout.closeDrawer(Gravity.START);
                    }

                }
            });

            // A missing or failing list view is printed and leaves the drawer without items
            // instead of crashing onCreate.
            try {
                RecyclerView rvList = findViewById(R.id.rl_drawer_list);
                rvList.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
                rvList.setAdapter(drawerAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MainUtils.showUid(drawerUidText);
    }

    /**
     * The service reports its state as an index into BaseService.State.values(). A remote failure
     * or an index out of range is printed, and the state falls back to Idle.
     */
    private void onServiceStateChanged(IShadowsocksService status) {
        BaseService.State state = BaseService.State.Idle;
        try {
            state = BaseService.State.values()[status.getState()];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        onStateChanged(state, "");
    }

    /**
     * On first run, a consent line is shown with the policy name as a clickable span in the accent
     * color; otherwise the line is hidden. onConnectFinished hides it as well.
     */
    private void updatePrivacyText() {
        if (LaunchState.isFirstRun()) {
            String priPolicy = getResources().getString(R.string.privacy_policy);
            String text = "By Using this app, you agree the " + priPolicy + ".";
            YoloExtKt.setClickableText(privacyText, text, priPolicy,
                    getResources().getColor(R.color.color_0BD186), this::onPrivacyPolicyClick);
            YoloExtKt.visible(privacyText);
        } else {
            YoloExtKt.gone(privacyText);
        }
    }

    /**
     * Losing the service connection is shown as Idle, whatever the event's Boolean holds.
     */
    private void onServiceReset(Boolean loading) {
        onStateChanged(BaseService.State.Idle, "");

    }

    private void initListeners() {
        findViewById(R.id.rl_region_flag_info).setOnClickListener(this);
        fixNetworkLayout.setOnClickListener(this);
        findViewById(R.id.fl_entrance_vip).setOnClickListener(this);
        findViewById(R.id.ll_home_proxy).setOnClickListener(this);
        // Each callback starts only when nothing is in flight. connectVpn(false, ...) checks
        // again, but the state has not changed, so no second toast appears.
        chatContainer.setStartServiceCallBack(() -> {
                if (!warnIfBusy()) {
                    connectVpn(false, false);
                }
        });
        chatPager.setStartServiceCallBack(() -> {
                if (!warnIfBusy()) {
                    connectVpn(false, false);
                }
        });
        // Connect and disconnect clicks both call connectVpn(false, false). connectOrSwitch then
        // decides from currentState whether to start a connection or stop the running one, because
        // userOperate false takes the stop path.
        connectView.setConnectListener(new ConnectListener() {
            @Override
            public void onConnectClick() {
                connectVpn(false, false);
            }

            @Override
            public void onDisconnectClick() {

                connectVpn(false, false);

            }
        });
    }

    /**
     * The region list is refused while a start or stop is in progress, with the matching toast
     * from warnIfBusy.
     */
    private void openRegions() {
        if (!warnIfBusy()) {
            RegionsActivity.launch(this);
        }
    }

    /**
     * Used for both Idle and Stopped, including the Idle state forced in initViews.
     */
    private void showIdle() {
        DebugLog.d(TAG, "vpn do idle");

        statusBackground.setBackgroundResource(R.drawable.bg_home_head_unconnect_status);
        VipTimerManager.getInstance().resetState();
        fixNetworkIcon.setImageResource(R.mipmap.xy_ic_fixnetwork_black);
        fixNetworkIcon.setColorFilter(getResources().getColor(R.color.color_20_84BD98));
        fixNetworkBackground.setBackgroundResource(R.drawable.bg_home_action_disable);
        fixNetworkText.setTextColor(getResources().getColor(R.color.color_20_84BD98));
        connectView.onUnConnectState();
        addConnectTimeView.setVisibility(View.VISIBLE);
        MainUtils.hidePulse(addConnectTimeGuide);

        remainTimeManager.refreshAndCheck();
        MainUtils.onHome(this);
    }

    /**
     * Decides between starting, switching and stopping, based on currentState. When Idle or
     * Stopped with no network, it shows a warning and returns; when Connecting, it shows the
     * connecting warning and returns. Neither early return sets connectRequested. When the state
     * can stop, userOperate true reconnects to the group through ServerPicker.connect with true,
     * and false marks busy and stops the VPN with report code 13. Any other state starts a fresh
     * connection.
     */
    private void connectOrSwitch(ServerGroup serverGroup, boolean userOperate) {
        // 先检测网络状态和VPN连接情况
        if ((currentState == BaseService.State.Idle || currentState == BaseService.State.Stopped)
                && !NetworkUtil.isOnline(getApplicationContext())) {
            Toasts.show(R.string.network_unavailable_warning_str);
            return;
        }
        if (currentState == BaseService.State.Connecting) {
            Toasts.show(R.string.vpn_is_connecting_warning_str);
            return;
        }
        // Set before both paths so that the next Connected state goes through the ad wait and the
        // connected summary.
        connectRequested = true;
        if (currentState.getCanStop()) {
            VipTimerManager.getInstance().markCancelled();
            if (userOperate) {
                VpnEventTracker.trackConnectAction(getApplicationContext(), serverGroup.getServerKey(), serverGroup.isVipOnly(), "home_reload");
                ServerPicker.connect(this, serverGroup, true);
                MainUtils.incrementConnectCount();
            } else {
                // Set before stopVpn so that warnIfBusy refuses new requests until the Stopped
                // state clears it.
                isBusy = Boolean.TRUE;
                stopVpn();
                ConnectionReporter.INSTANCE.report(13);
            }
        } else {

            VpnEventTracker.trackConnectAction(getApplicationContext(), serverGroup.getServerKey(), serverGroup.isVipOnly(), "home_connect");
            ServerPicker.connect(this, serverGroup, false);
            MainUtils.incrementConnectCount();

        }
    }

    private void showServerGroup(ServerGroup group) {
        ServerIconHelper.bindServerGroup(null, regionIcon, regionVipTag, group);
    }

    /**
     * Run on AppExecutor from onCreate, away from the main thread.
     */
    private void startKeepAlive() {
        KeepAliveManager.INSTANCE.startKeepAliveService(this);
    }

    /**
     * Called from onCreate and onNewIntent. A resume action and launch source 7007 both call
     * resumeConnect. The launch source extra defaults to -1, and unknown codes do nothing.
     */
    private void handleIntent() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (com.github.shadowsocks.utils.Action.INSTANCE.resume().equals(action)) {
            // resume
            resumeConnect();
        }
        int launchSrc = intent.getIntExtra("home_activity_launch_src", -1);
        String srcDesc = " == " + launchSrc;
        // Runs for every non-null intent, so the consent line is re-evaluated on each new intent.
        updatePrivacyText();

        switch (launchSrc) {
            case 7007:
                resumeConnect();
                break;
            case 3011:
                NotificationActionTracker.onNotificationEnabled(this.getApplicationContext());
                break;
            // Proxy-app settings changed. While connected, the last group is reconnected with
            // userOperate true, so connectOrSwitch switches instead of stopping.
            case 3002:
                if (currentState == BaseService.State.Connected) {
                    // change proxy applications while connected, should stop and re-start well
                    Toasts.show(R.string.app_proxy_setting_changed_and_restart_vpn_txt);
                    connectOrSwitch(LastServerGroupStore.getLastSelected(), true);
                } else {
                    Toasts.show(R.string.app_proxy_setting_changed_txt);
                }
                break;
            case 1001:
                openRegions();
                break;
            case 1002:
                addConnectTimeView.getGetPremiumBtn().setClickListenerFromSource(true);
                MainUtils.hidePulse(addConnectTimeGuide);
                break;
            case 1003:
                addTimeManager.getAddTimeView().getNormalTime(getApplicationContext(), true);
                MainUtils.hidePulse(addConnectTimeGuide);
                break;
            case 6003:
                // change and start the server group
                ServerGroup foundServer = LastServerGroupStore.getLastSelected();
                showServerGroup(foundServer);
                connectOrSwitch(foundServer, true);
                break;
            // Passing true for both arguments skips the busy check and the VIP-only dialog.
            case 6002:
                // server page should reconnect the server
                connectVpn(true, true);

                break;
            default:
                break;
        }
    }

    private Unit openPrivacyPolicy(View view) {
        ProxyInfoActivity.openUrl(this, "https://www.app-site.example/privacy_policy");
        return null;
    }

    /**
     * Every state first syncs connection state through AppInitializer, clears isConnected and
     * records currentState. Connecting and Stopping set isBusy; Stopped clears it together with
     * connectRequested; Connected decides how the connect ends.
     */
    private void onStateChanged(BaseService.State state, String message) {
        AppInitializer.syncConnectionState();
        isConnected = Boolean.FALSE;
        currentState = state;
        switch (state) {
            case Idle:
                chatContainer.onVpnIdle();
                chatPager.onVpnIdle();
                showIdle();
                break;
            case Connecting:
                isBusy = Boolean.TRUE;
                showConnecting();
                resetTrafficText();
                onStateTransition();
                LastConnectStore.resetLastConnectTs();
                break;
            case Connected:
                ConnectionReporter.INSTANCE.reportStart();
                MainUtils.launchAd(this, "ad_scenes_connect");
                RewardedAdHandler.load(this, "ad_scenes_connect");
                // When no connect was requested since the last Stopped state, as right after
                // onCreate, Connected finishes at once with no ad wait.
                if (connectRequested) {
                    if (VipManager.getInstance().isVip()) {

                        onConnectFinished();
                    } else {
                        if (SceneInterstitialHandler.isInterstitialReady(getApplicationContext())) {
                            // The wait is 2 s by default and 5 s when intervalPassed() is false.
                            // In the 5 s case the connecting look is shown again if nothing is
                            // marked busy.
                            int breatheTime = 2000;
                            if (!SceneInterstitialHandler.intervalPassed()) {
                                breatheTime = 5000;
                                if (!isBusy) {
                                    showConnecting();
                                }
                            }// 延时一小段时间 结束连接假态呈现

                            MainThreadHandler.get().
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            onConnectFinished();
                                        }
                                    }, breatheTime);
                        } else {
                            // With no ready interstitial, the simulated progress runs until the ad
                            // becomes ready or about eleven steps have passed.
                            if (!isBusy) {
                                showConnecting();
                            }
                            startProgress();
                        }
                    }
                } else {
                    onConnectFinished();
                }

                break;
            case Stopping:
                isBusy = Boolean.TRUE;
                onStateTransition();
                showDisconnecting();

                break;
            case Stopped:
                chatContainer.onVpnStopped();
                chatPager.onVpnStopped();
                // A non-empty message on Stopped is passed to ProfileSwitchState and tracked as a
                // failed connect, using whether the service is on a VIP server.
                if (!TextUtils.isEmpty(message)) {
                    ProfileSwitchState.onStop(message);
                    VpnEventTracker.trackConnectFail(getApplicationContext(),
                            Core.INSTANCE.isOnVipServer());
                }
                connectRequested = false;

                showIdle();
                resetTrafficText();

                isBusy = Boolean.FALSE;
                LastConnectStore.resetLastConnectTs();

                // The summary screen opens on every Stopped event, whether or not this screen
                // requested the connect.
                SummaryActivity.launch(HomeActivity.this);
                break;
            default:
                break;
        }
    }

    private void scheduleDisconnectAdRetry() {
        // Polls once a second. With the limit in retryDisconnectAd, about eight seconds pass
        // before the service is stopped without an ad.
        MainThreadHandler.get().
                postDelayed(() -> retryDisconnectAd(), 1 * 1000);
    }

    private void onConnectTimeRecorded(long cTime) {
    }

    /**
     * Ends the busy period, so warnIfBusy stops refusing after this.
     */
    private void onConnectFinished() {
        // A delayed finish whose connection dropped, or whose screen closed, shows nothing.
        if (currentState != BaseService.State.Connected || isDestroyed()) return;
        // Drops out of the busy period, so warnIfBusy no longer refuses requests.
        MainUtils.ready = true;
        YoloExtKt.gone(privacyText);
        isConnected = Boolean.TRUE;
        isBusy = Boolean.FALSE;
        // A total of zero or less from the last traffic update is reported as code 12, and more as
        // code 11.
        if (trafficTotal <= 0) {
            ConnectionReporter.INSTANCE.report(12);
        } else {
            ConnectionReporter.INSTANCE.report(11);
        }

        showConnected();
        chatContainer.onVpnConnected();
        chatPager.onVpnConnected();

        //record the connect time
        long connectTime = LastConnectStore.getLastConnectTs();
        if (connectTime <= 0) {
            connectTime = SystemClock.elapsedRealtime();
        }

        LastConnectStore.setLastConnectTs(connectTime);
        onConnectTimeRecorded(connectTime);

        // Only a connect requested from this screen is tracked as a success, shows the add-time
        // pulse to non-VIP users and opens the connected summary.
        if (connectRequested) {

            ProfileSwitchState.onDisconnect();
            VpnEventTracker.trackConnectSuccess(HomeActivity.this.getApplicationContext(), Core.INSTANCE.isOnVipServer());
            NotificationActionTracker.onNotificationDisabled(this.getApplicationContext());


            if (!VipManager.getInstance().isVip()) {
                MainUtils.showPulse(this, addConnectTimeGuide);
            }
            ConnectedSummaryActivity.launch(HomeActivity.this);
        }
    }

    private void onStateTransition() {
    }

    /**
     * The triple's first element is the state and its third is the message; the second is not read
     * here.
     */
    private void onServiceStateEvent(Triple stateTriple) {
        onStateChanged((BaseService.State) stateTriple.getFirst(), (String) stateTriple.getThird());
    }

    /**
     * Restarts the counter at 0 so that each connect's bar begins between 0 and 9%.
     */
    private void startProgress() {
        progressStep = 0;
        scheduleProgressStep();
    }

    /**
     * Shows zero rates. Used in initViews and on Connecting and Stopped, so the previous session's
     * rates are never left on screen.
     */
    private void resetTrafficText() {
        uploadText.setText(Formatter.formatFileSize(this.getApplicationContext(), 0) + "/s");
        downloadText.setText(Formatter.formatFileSize(this.getApplicationContext(), 0) + "/s");
    }

    /**
     * VIP hides the buoy, the sale tag and the add-time view; INVISIBLE keeps the view's space.
     * Non-VIP shows the sale tag and the add-time view but leaves the buoy as it was.
     */
    private void onVipChanged(Boolean vip) {
        if (vip) {
            frontPageBuoy.setVisibility(View.GONE);
            saleTag.setVisibility(View.GONE);
            addConnectTimeView.setVisibility(View.INVISIBLE);
        } else {
            saleTag.setVisibility(View.VISIBLE);
            addConnectTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks for null because addConnectTimeGuide is only set in initViews.
     */
    public void hideAddTimeGuide() {
        if (addConnectTimeGuide != null) {
            MainUtils.hidePulse(addConnectTimeGuide);
            addConnectTimeGuide.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否启动|关闭中
     */
    public Boolean warnIfBusy() {
        if (isBusy) {
            if (isConnected) {//连接上->准备断开
                Toasts.show(R.string.vpn_is_stoping_warning_str);
            } else {//idle->准备连接
                Toasts.show(R.string.vpn_is_connecting_warning_str);
            }
            // Returns TRUE only after showing one of the two toasts, so callers just return.
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }


    /**
     * @param autoChange 连接:false   切换/重连:true
     * @param intentData 为true时不弹出VIP服务器提示
     */
    public void connectVpn(boolean autoChange, boolean intentData) {
        //判断是否启动中
        if (!autoChange && warnIfBusy()) {
            return;
        }

        ServerGroup serverGroup = LastServerGroupStore.getLastSelected();
        //when is connecting to get country best server
        if (autoChange && serverGroup.mode == 0) {
            ServerResponse all = CloudServerManager.getServerResponse();
            for (ServerGroup group : all.serverGroups) {
                if (TextUtils.equals(group.isoCode, serverGroup.isoCode)) {
                    serverGroup = ServerGroupHeaderItem.buildChildGroup(group,
                            serverGroup.servers.get(0).isVip());
                    LastServerGroupStore.saveLastSelected(serverGroup);
                    showServerGroup(serverGroup);
                }
            }
        }

        // The VIP-only dialog appears only when the caller allows it, the VPN is not connected,
        // the group is VIP-only and the user is not VIP. vipAdRewarded is cleared first so that
        // onResume can tell whether the ad granted access.
        if (!intentData && currentState != BaseService.State.Connected &&
                serverGroup.isVipOnly() && !VipManager.getInstance().isVip()) {

            MainUtils.vipAdRewarded = false;
            preConnectVipDialog = PreConnectVipServerDialogFragment.showOn(getSupportFragmentManager());
        } else {
            // Only switches and reconnects mark a pending start with ConnectionReporter.
            if (autoChange) {
                ConnectionReporter.INSTANCE.setPendingStart(true);
            }
            connectOrSwitch(serverGroup, autoChange);
        }
    }

    /**
     * Back hands over to MainUtils.goHome without calling the default back handling.
     */
    @Override
    public void onBackPressed() {
        MainUtils.goHome(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_drawer:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.rl_region_flag_info:
                openRegions();
                break;
            // Fix network works only while the stored service state is Connected and nothing is
            // busy; it then switches away from the current server with autoChange true.
            case R.id.ll_fix_network:
                MainUtils.onHome(this);
                if (MMKVStore.INSTANCE.getServiceState() != BaseService.State.Connected) {
                    Toasts.show("Please connect firstly!");
                    return;
                }
                if (warnIfBusy()) {
                    return;
                }
                remainTimeManager.refresh();
                MainUtils.hidePulse(addConnectTimeGuide);
                // The server in use is marked failed, so the switch below skips it for the time
                // ServerPicker keeps failures.
                Profile profile = MMKVStore.INSTANCE.getProfile();
                ServerPicker.markFailed(profile.getHost(), profile.getRemotePort(), profile.getGroupId());

                connectVpn(true, false);
                ConnectedServerTracker.trackConnectedServer(this.getApplicationContext());
                break;
            case R.id.fl_entrance_vip:
                VipActivity.start(this, "main_page_right_corner");
                break;
            case R.id.ll_home_proxy:
                ActivityStarter.startActivity(this, ProxyAppsActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cold-start ad and the keep-alive start run before super.onCreate.
        showColdStartAd();
        AppExecutor.get().execute(() -> startKeepAlive());
        addTimeManager = new HomeAddTimeHelper();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        com.blankj.utilcode.util.BarUtils.setStatusBarColor(this, 0);
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.main_tool_bar));

        // Views are bound before handleIntent, which may touch the add-time view and the region
        // icon, and before listeners and observers use them.
        initViews();
        handleIntent();
        initToolbar();
        initDrawer();
        initListeners();
        observeViewModel();
        syncConnectState();
        // The connection is fetched only here; onStart and onStop use it later, which works
        // because onCreate finishes before onStart.
        connection = ((VertexApplication) getApplication()).getShadowsocksConnection();
        connection.connect(this, null);
        // Runs after the views exist because it binds the region icon and VIP tag.
        initSelectedServer();

        addTimeManager.checkUpgrade(this);


        //ad
        AppInitializer.syncConnectionState();
        MainUtils.showConsent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the service connection, then tells BackupManager that app data changed so that a
        // backup can be scheduled.
        connection.disconnect(this);
        BackupManager backupManager = new BackupManager(this);
        backupManager.dataChanged();

        MainUtils.shownOnce = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first because handleIntent reads getIntent.
        setIntent(intent);
        super.onNewIntent(intent);
        handleIntent();
        AppInitializer.syncConnectionState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainUtils.shownOnce = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        chatContainer.onHostResume();
        chatPager.onHostResume();

        if (!MainUtils.enabled && MainUtils.disabled) {
            Core.INSTANCE.stopService();
        }
        HttpsTester.INSTANCE.testConnection(getApplicationContext(), null);

        MainUtils.shownOnce = false;

        // VIP users never see the add-time view after resume. For others it is shown only while
        // connected, and otherwise left as it was.
        if (VipManager.getInstance().isVip()) {
            addConnectTimeView.setVisibility(View.INVISIBLE);
            MainUtils.hidePulse(addConnectTimeGuide);
        } else {
            if (currentState == BaseService.State.Connected) {
                addConnectTimeView.setVisibility(View.VISIBLE);
            }
        }
        remainTimeManager.refreshAndCheck();
        addTimeManager.refreshAddTime();
        // vipAdFinished is a one-shot signal consumed here. A rewarded ad for a VIP-only server
        // dismisses the dialog and connects with userOperate true; an ad that was not watched to
        // the end shows a toast instead.
        if (MainUtils.vipAdFinished) {
            MainUtils.vipAdFinished = false;
            if (MainUtils.vipAdRewarded) {
                if (preConnectVipDialog != null) {
                    preConnectVipDialog.dismiss();
                }
                connectOrSwitch(LastServerGroupStore.getLastSelected(), true);
            } else {
                Toasts.show(R.string.dialog_result_ads_watch_whole);
            }
        }

        AppInitializer.syncConnectionState();
        IapManager.INSTANCE.initialize(BaseApplication.INSTANCE.getApplication(), false);

        // Purchases are queried half a second after IapManager.initialize has been called.
        MainThreadHandler.get().postDelayed(() -> {
            VipManager.getInstance().queryPurchases();
        }, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
        addTimeManager.checkForcedUpgrade(this);
        MainUtils.active = true;
        // onStart passes 1000 and onStop passes 0 unless MainUtils.summaryActive is set, so keep these
        // two calls paired.
        connection.setBandwidthTimeout(1000L);
    }

    @Override
    protected void onStop() {
        MainUtils.active = false;
        if (!MainUtils.summaryActive) {
            connection.setBandwidthTimeout(0L);
        }
        super.onStop();
        remainTimeManager.refresh();
    }

    /**
     * Passed to setClickableText as the click callback; the Unit return type matches the Kotlin
     * function type that parameter expects.
     */
    public Unit onPrivacyPolicyClick(View view) {
        openPrivacyPolicy(view);
        return null;
    }
}
