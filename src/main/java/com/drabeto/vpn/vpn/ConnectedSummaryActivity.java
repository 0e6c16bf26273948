/*
 * Shows the screen for an active VPN session: the last selected server group, live upload and
 * download rates, and a VIP helper bound to the connected-time view, plus add-time controls. Rates
 * come from a ShadowsocksViewModel traffic observer, and any service-disconnected event closes the
 * screen. On create it either shows the connect-scene interstitial and asks for notification
 * permission when that ad closes, or asks right away when no ad can show now. While started it
 * sets a 1000 ms bandwidth timeout on the application's Shadowsocks connection, and each resume
 * opens HomeActivity unless the stored service state is Connected.
 */
package com.drabeto.vpn.vpn;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import app.sdk.base.storage.KeyValueStore;

import com.blankj.utilcode.util.BarUtils;
import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;
import com.github.shadowsocks.viewmodel.ShadowsocksViewModel;
import com.drabeto.vpn.HomeActivity;
import com.drabeto.vpn.MainUtils;
import com.drabeto.vpn.VertexApplication;
import com.drabeto.vpn.common.ad.UserLimitHandler;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.common.tool.ServerIconHelper;
import com.drabeto.vpn.common.ui.CommonActivity;
import com.drabeto.vpn.gottime.AddConnectTimeItemView;
import com.drabeto.vpn.vip.VipCountdownHelper;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;
import com.telsavio.handler.hotsplash.HotSplashPageActivity;
import com.telsavio.telsavio.listener.AdShowListener;
import com.bribeza.base.app.BaseApplication;
import com.bribeza.base.util.ActivityStarter;
import com.bribeza.chat.widget.ChatHiListContainerView;

import kotlin.Pair;

public class ConnectedSummaryActivity extends CommonActivity {
    private AddConnectTimeItemView addTimeView;

    private TextView regionsNameView;

    private TextView connectedTimeView;

    private TextView totalUploadView;

    private TextView totalDownloadView;

    private ChatHiListContainerView chatListView;

    /**
     * Taken from the application at the end of onCreate; onStart and onStop both call it, which
     * works because onCreate always runs before onStart.
     */
    private ShadowsocksConnection connection;

    /**
     * Created in initViewModels and used by onResume, onStop and onDismissed, so all of those rely
     * on onCreate having run first.
     */
    private VipCountdownHelper vipHelper;

    // set from the connect ad listener callback
    private boolean adShown;

    /**
     * Registered as a field initializer so the launcher exists before the activity is started, as
     * registerForActivityResult requires; the callback ignores whether the permission was granted.
     */
    private ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), (r) -> {

            });

    /**
     * A null group leaves the region name view as inflated. Only the name view is bound here; the
     * icon and VIP views are passed as null.
     */
    private void showServerGroup(ServerGroup group) {
        if (null == group) {
            return;
        }
        ServerIconHelper.bindServerGroup(regionsNameView, null, null, group);
    }


    /**
     * Init ui components.
     */
    private void initViews() {
        findViewById(R.id.back_button).setOnClickListener(this::onBackClicked);
        chatListView = findViewById(R.id.summary_chat_list_view);
        // The chat list's start action opens the home screen through MainUtils.openHome6004 with
        // this activity as the host.
        chatListView.setStartServiceCallBack(() -> {
                MainUtils.openHome6004(ConnectedSummaryActivity.this);
        });


        regionsNameView = findViewById(R.id.tv_summary_regions_name);
        connectedTimeView = findViewById(R.id.tv_summary_connected_time);
        totalUploadView = findViewById(R.id.tv_summary_total_upload);
        totalDownloadView = findViewById(R.id.tv_summary_total_download);
        addTimeView = findViewById(R.id.summary_add_time_view_container);

        // Runs on every onCreate, after all views have been found.
        TimeRemindDialogFragment.showDialog(getSupportFragmentManager());
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * A null activity does nothing. The top activity of the first app task (or of the first
     * running task before API 23) is read, and a class name containing HotSplashPageActivity's
     * name stops the launch. Any failure in that lookup, such as an empty task list, is only
     * logged and the launch goes ahead.
     */
    public static void launch(Activity activity) {
        if (null == activity) {
            return;
        }

        // skip the launch while the hot splash page is on top
        try {
            String topClassName = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                topClassName = ((ActivityManager)
                        activity.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks().get(0)
                        .getTaskInfo().topActivity.getClassName();
            } else {
                topClassName = ((ActivityManager)
                        activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1)
                        .get(0).topActivity.getClassName();
            }
            if (topClassName.contains(HotSplashPageActivity.class.getName())) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        ActivityStarter.startActivity(activity, new Intent(activity, ConnectedSummaryActivity.class));
    }

    /**
     * The traffic value is a Pair whose second element is the TrafficStats; the first element is
     * not used. Rates are shown per second: a txRate of 1500 becomes the formatted size of 1500
     * bytes with "/s" appended.
     */
    private void updateTraffic(Pair stats) {
            TrafficStats trafficStats = (TrafficStats) stats.getSecond();
            // Only the view updates are guarded; if they throw, the failure is logged and the
            // previous text stays.
            try {
                totalUploadView.setText(Formatter.formatFileSize(getApplicationContext(),
                        trafficStats.getTxRate()) + "/s");
                totalDownloadView.setText(Formatter.formatFileSize(getApplicationContext(),
                        trafficStats.getRxRate()) + "/s");
            } catch (Throwable e) {
                e.printStackTrace();
            }
    }

    /**
     * Called from onCreate when no connect interstitial can show now, and otherwise from that ad's
     * onClosed callback, so the prompt comes after the ad rather than over it. POST_NOTIFICATIONS
     * is a runtime permission only from API 33.
     */
    private void requestNotificationPermission() {
        // if current sdk is smaller than 33.
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }

        // current has been granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(BaseApplication.INSTANCE.getApplication(),
                "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The ad can close after the user has left this screen, so the activity state is checked
        // again before launching the request.
        if (isFinishing() || isDestroyed()) {
            // invalid request.
            return;
        }

        // now request notification permission.
        try {
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the home_activity_launch_src extra, which is -1 when absent. Source 1003 asks the
     * add-time view for normal time, 1002 marks the premium button's clicks as coming from that
     * source, and any other value, including -1, does nothing.
     */
    private void handleLaunchSource() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        int launchSource = intent.getIntExtra("home_activity_launch_src", -1);
        switch (launchSource) {
            case 1003: {
                addTimeView.getNormalTime(this, false);
                break;
            }
            case 1002: {
                addTimeView.getGetPremiumBtn().setClickListenerFromSource(true);
                break;
            }
            default: {
                // noop here.
                break;
            }
        }
    }

    /**
     * Must run after initViews, because vipHelper binds to connectedTimeView and updateTraffic
     * writes to the traffic views. Both LiveData observers are tied to this activity, so they
     * receive values only while it is at least started and are removed on destroy.
     */
    private void initViewModels() {
        ShadowsocksViewModel connectModel = new ViewModelProvider(this).
                get(ShadowsocksViewModel.class);
        connectModel.getServiceDisconnected().observe(this,
                this::onDismissed);
        connectModel.getTraffic().observe(this,
                this::updateTraffic);

        vipHelper = new VipCountdownHelper();
        vipHelper.bind(this, connectedTimeView);
    }

    /**
     * The emitted value is ignored: every service-disconnected event refreshes the VIP state and
     * closes this screen.
     */
    private void onDismissed(Boolean dismissed) {
        vipHelper.refreshAndCheck();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_connected);

        BarUtils.setStatusBarColor(this, 0);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.toolbar));

        initViews();
        initViewModels();

        // Reads the group saved under the last-selected key; when nothing is stored it yields
        // null, which showServerGroup ignores.
        ServerGroup serverGroup = KeyValueStore.getObject(
                "sp_key_app_last_select_server_group", null, ServerGroup.class);
        showServerGroup(serverGroup);

        if (SceneInterstitialHandler.canShowNow(getApplicationContext())) {
            // request the permission from the ad listener callback.
            SceneInterstitialHandler.show(this, "ad_scenes_connect",
                    new AdShowListener() {
                        @Override
                        public void onShowFailed(String adScene, String adPlacement, String error) {
                            // noop here.
                        }

                        @Override
                        public void onClosed(String placementId, String errCode, String errMsg) {
                            requestNotificationPermission();
                        }

                        @Override
                        public void onShown(String placementId, String force, String isShow) {
                            adShown = true;
                        }
                    });
        } else {
            requestNotificationPermission();
        }

        // Assigned before onStart, the first method that uses it.
        connection = ((VertexApplication) getApplication()).getShadowsocksConnection();
        // Applies the launch-source extra from the intent that created the activity; onNewIntent
        // repeats this for later intents.
        handleLaunchSource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When UserLimitHandler allows ads, the connect-scene interstitial is shown again on
        // destroy, this time with no listener.
        if (UserLimitHandler.INSTANCE.canShowAd()) {
            SceneInterstitialHandler.show(this, "ad_scenes_connect", null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first, because handleLaunchSource calls getIntent and would
        // otherwise see the extras from the intent that first created the activity.
        setIntent(intent);
        super.onNewIntent(intent);

        handleLaunchSource();
    }

    @Override
    protected void onResume() {
        // Refreshes the chat list and the VIP state on every resume, before the connection check
        // decides whether to leave.
        super.onResume();
        chatListView.onHostResume();
        vipHelper.refreshAndCheck();

        // go back to home once the vpn is no longer connected.
        BaseService.State currentState = MMKVStore.INSTANCE.getServiceState();
        if (currentState == BaseService.State.Connected) {
            return;
        }

        // This screen is not finished, so it stays in the back stack under HomeActivity; a failed
        // start is only logged.
        try {
               ActivityStarter.startActivity(this, new Intent(this, HomeActivity.class));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MainUtils.summaryActive = true;
        // Passes 1000 while started. onStop passes 0 unless MainUtils.active (Home started) is
        // set, which leaves the 1000 value in place.
        connection.setBandwidthTimeout(1000L);
    }

    @Override
    protected void onStop() {
        // The timeout goes back to 0 only when home is not active; otherwise the 1000 ms timeout
        // stays in effect for it.
        MainUtils.summaryActive = false;
        if (!MainUtils.active) {
            connection.setBandwidthTimeout(0L);
        }

        super.onStop();

        // Uses refresh here, while onResume and onDismissed use refreshAndCheck.
        vipHelper.refresh();
    }
}
