/*
 * Shows the summary after a VPN session: the last selected server group with icon and VIP badge,
 * how long the session lasted, and the total bytes uploaded and downloaded. The numbers are a
 * snapshot that launch takes from MMKVStore and passes as intent extras; readIntentExtras shows
 * them and then clears the stored connect start time. Unused banner ads are released through
 * BannerAdHolder on finish and on destroy. On resume a pending disconnect-scene interstitial may
 * be shown, and its callback clears MainUtils.pending.
 */
package com.drabeto.vpn.vpn;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.sdk.base.storage.KeyValueStore;

import com.bribeza.base.util.ActivityStarter;
import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.preference.MMKVStore;
import com.drabeto.vpn.core.analytics.tracker.ExtendedTrackingHelper;
import com.drabeto.vpn.MainUtils;
import com.drabeto.vpn.ad.AppOpenManager;
import com.drabeto.vpn.common.ad.helper.BannerAdHolder;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.common.tool.ServerIconHelper;
import com.drabeto.vpn.common.tool.TimeUtils;
import com.drabeto.vpn.common.ui.CommonActivity;
import com.drabeto.vpn.tool.AdListeners;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;
import com.telsavio.handler.hotsplash.HotSplashPageActivity;
import com.telsavio.telsavio.ad.bean.SdkInfo;
import com.telsavio.telsavio.listener.AdLoadListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class SummaryActivity extends CommonActivity {
    /**
     * Set by the first successful native load, so later loads return early.
     */
    private boolean nativeAdShown;

    // regions information
    private TextView regionsNameView;
    private ImageView regionsIconView;
    private ImageView vipIconView;

    // connected information.
    private TextView connectedTimeView;
    private TextView totalUploadView;
    private TextView totalDownloadView;

    // ad container
    private FrameLayout adBannerContainer;

    private long connectDuration;
    private long txTotal;
    private long rxTotal;

    private AdLoadListener nativeAdListener = new AdLoadListener() {
        @Override
        public void onLoaded(Context context, SdkInfo adBean, String s, int i) {
            // Loads that arrive after the activity is finishing or destroyed are ignored.
            if (isDestroyed() || isFinishing()) {
                return;
            }

            String logString = "show native == ;;" + s;
            if (nativeAdShown) {
                return;
            }
            nativeAdShown = true;
        }

        @Override
        public void onLoadFailed(Context context, String key, String msg, int adType, String errorCode, String sdkInfo) {
        }
    };

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The analytics event fires before the null and splash checks, so it is recorded whenever
     * appOpenAdEnabled is set, whether or not the summary starts.
     */
    public static void launch(Activity activity) {
        if (AppOpenManager.appOpenAdEnabled) {
            ExtendedTrackingHelper.trackEvent("summaryActivity_not_start");
        }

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

        Intent launchIntent = new Intent(activity, SummaryActivity.class);
        long connectDuration = 0L;

        MMKVStore mmkvStore = MMKVStore.INSTANCE;

        // With no stored start time (0 or less) the duration stays 0; otherwise it is now minus
        // the start, so a start 90,500 ms ago gives 90500.
        if (mmkvStore.getConnectStartTime() > 0L) {
            connectDuration = System.currentTimeMillis() - mmkvStore.getConnectStartTime();
        }

        long txTotal = 0;
        long rxTotal = 0;
        // Counters that are 0 or negative are sent as 0.
        if (mmkvStore.getTxBytes() > 0L) {
            txTotal = mmkvStore.getTxBytes();
        }

        if (mmkvStore.getRxBytes() > 0L) {
            rxTotal = mmkvStore.getRxBytes();
        }
        // The extras are a snapshot. readIntentExtras later writes 0 through setConnectStartTime,
        // so the values must be read before the summary opens.
        launchIntent.putExtra(
                "extra_key_summary_connect_duration", connectDuration);
        launchIntent.putExtra("extra_key_summary_tx_total", txTotal);
        launchIntent.putExtra("extra_key_summary_rx_total", rxTotal);
        // Uses the same hot-splash check as ConnectedSummaryActivity.launch; the extras are
        // computed only after that check passes.
        ActivityStarter.startActivity(activity, launchIntent);
    }

    private void showServerGroup(ServerGroup group) {
        if (group == null) {
            return;
        }

        ServerIconHelper.bindServerGroup(regionsNameView, regionsIconView, vipIconView, group);
    }


    /**
     * Init ui components.
     */
    private void initViews() {
        regionsNameView = findViewById(R.id.tv_summary_regions_name);
        regionsIconView = findViewById(R.id.iv_summary_regions_icon);
        vipIconView = findViewById(R.id.iv_summary_vip_icon);


        connectedTimeView = findViewById(R.id.tv_summary_connected_time);
        totalUploadView = findViewById(R.id.tv_summary_total_upload);
        totalDownloadView = findViewById(R.id.tv_summary_total_download);

        adBannerContainer = findViewById(R.id.rl_summary_ad_banner_container);
        findViewById(R.id.back_button).setOnClickListener(this::onBackClicked);
    }

    /**
     * Missing extras default to 0, which shows a zero duration and zero-byte totals.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }

        long duration = intent.getLongExtra("extra_key_summary_connect_duration", 0);
        connectDuration = duration;
        // Duration is cut to whole seconds before formatting, so 90500 ms becomes 90 seconds.
        int durationIn = (int) (duration / 1000);
        String formattedDuration = TimeUtils.formatHmsSpaced(durationIn);
        // Spaces are removed from the formatted duration; an empty result leaves the view's layout
        // text unchanged.
        if (!TextUtils.isEmpty(formattedDuration)) {
            formattedDuration = formattedDuration.replaceAll(" ", "");
            connectedTimeView.setText(formattedDuration);
        }

        long txTotal = intent.getLongExtra("extra_key_summary_tx_total", 0L);
        this.txTotal = txTotal;
        String txTotalStr = Formatter.formatFileSize(getApplicationContext(), txTotal);
        totalUploadView.setText(txTotalStr);

        long rxTotal = intent.getLongExtra("extra_key_summary_rx_total", 0L);
        this.rxTotal = rxTotal;
        String rxTotalStr = Formatter.formatFileSize(getApplicationContext(), rxTotal);
        totalDownloadView.setText(rxTotalStr);

        // With the start time cleared, a later launch without a new connect reports a duration of
        // 0 rather than the time since the old start.
        MMKVStore.INSTANCE.setConnectStartTime(0L);
    }

    @Override
    public void finish() {
        super.finish();
        BannerAdHolder.releaseUnusedAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(this, 0);
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.toolbar));

        initViews();

        readIntentExtras();

        initAds();

        ServerGroup group = KeyValueStore.getObject(
                "sp_key_app_last_select_server_group", null, ServerGroup.class);
        showServerGroup(group);
    }

    private void initAds() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BannerAdHolder.releaseUnusedAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The disconnect ad is attempted only when MainUtils.pending is set and the
        // intervalPassed check passes.
        if (!MainUtils.pending) {
            return;
        }

        // Even with pending set, nothing is shown until the interstitial interval has passed;
        // pending then stays set for a later resume.
        if (!SceneInterstitialHandler.intervalPassed()) {
            return;
        }

        // the pending flag is cleared from the ad callback.
        SceneInterstitialHandler.show(this, "ad_scenes_disconnect",
                AdListeners.createAdListener(
                        new Function3<String, String, String,
                                Unit>() {
                            @Override
                            public Unit invoke(String placement, String status,
                                                         String errMsg) {
                                // All three arguments are ignored, so pending is cleared whatever
                                // status this callback receives; returning null stands in for
                                // Unit.
                                MainUtils.pending = false;
                                return null;
                            }
                        }));
    }
}
