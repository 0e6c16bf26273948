/*
 * Home-screen widget that lets the user earn VPN time by watching a rewarded ad. The constructor
 * inflates the layout, finds its views, then wires a click handler. The handler checks the VPN
 * state, whether HomeActivity is busy and whether the subscription prompt should be shown, then
 * either shows the rewarded ad or starts loading one. Both ad paths end in
 * requestVideoResultReward, which shows loading and schedules a credit result through
 * CreditRewardManager. The host must call initVM so the status result hides loading and grants
 * time or opens a retry dialog. The code casts its Context to Activity and AppCompatActivity, so
 * it must be hosted in an AppCompatActivity.
 */
package com.drabeto.vpn.gottime.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;
import com.drabeto.vpn.core.credit.CreditRewardManager;
import com.drabeto.vpn.core.analytics.tracker.GetTimeTracker;
import com.drabeto.vpn.core.analytics.tracker.PageShowTracker;
import com.drabeto.vpn.HomeActivity;
import com.drabeto.vpn.common.ad.UserLimitHandler;
import com.drabeto.vpn.common.cloud.CloudConfigManager;
import com.drabeto.vpn.common.gottime.server.RewardStatus;
import com.drabeto.vpn.common.ui.CommonActivity;
import com.drabeto.vpn.dialog.time.TimeResultDialogFragment;
import com.drabeto.vpn.dialog.time.TimeUnFinishVideoDialogFragment;
import com.drabeto.vpn.gottime.viewmodel.VpnTimeServerViewModel;
import com.drabeto.vpn.vip.VipTimerManager;
import com.drabeto.vpn.vip.SubscriptionFestivalActivity;
import com.telsavio.handler.ShowAdCallback;
import com.telsavio.handler.fullscreen.RewardedAdHandler;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;

public class VpnVideoAdRewardHomeView extends FrameLayout {

    private TextView mTvRewardVideoTime;
    private ViewGroup mLlGetVipReadyStatus;


    public VpnVideoAdRewardHomeView(@NonNull Context context) {
        this(context, null);
    }

    public VpnVideoAdRewardHomeView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VpnVideoAdRewardHomeView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VpnVideoAdRewardHomeView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // initUI must run first, because initEvent sets a listener on mLlGetVipReadyStatus, which
        // stays null until findViewById runs.
        initUI();
        initEvent();
        initData();
    }

     private void initEvent() {
        mLlGetVipReadyStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping counts as connected, so a click during disconnect still proceeds to the
                // reward flow.
                boolean connect = MMKVStore.INSTANCE.getServiceState() == BaseService.State.Connected || MMKVStore.INSTANCE.getServiceState() == BaseService.State.Stopping;
                if (!connect) {
                    ToastUtils.showShort("please connected vpn first");
                    if (getContext() instanceof HomeActivity) {
                        ((HomeActivity) getContext()).connectVpn(false, false);
                    }
                    // After starting a connection the click ends here, so the user must click
                    // again once the VPN is connected.
                    return;
                }
                if (getContext() instanceof HomeActivity) {
                    // When warnIfBusy returns true the click is dropped and the add-time guide
                    // stays visible.
                    if (((HomeActivity) getContext()).warnIfBusy()) {
                        return;
                    }
                    ((HomeActivity) getContext()).hideAddTimeGuide();
                }
                // When the subscription prompt applies, no ad is shown and no reward is requested.
                if (UserLimitHandler.INSTANCE.shouldShowVipDialog()) {
                    SubscriptionFestivalActivity.start(v.getContext(), "home_obtain_video_time");
                } else {
                    // The cast to Activity throws ClassCastException if the view was inflated with
                    // a non-Activity context.
                    if (RewardedAdHandler.isReady((Activity) getContext())) {
                        showRewardAd();
                        PageShowTracker.onOpen(getContext());
                    } else {
                        RewardedAdHandler.load((Activity) getContext(), "ad_scenes_get_more_time");
                        // With no ad ready, a reward request still goes out with isComplete false,
                        // so the server status decides the outcome.
                        requestVideoResultReward(false, (Activity) getContext());
                    }
                }
            }
        });
    }

    private void initUI() {
        {
            LayoutInflater.from(getContext()).inflate(R.layout.view_vpn_time_home_container, this);
        }
        {
            mLlGetVipReadyStatus = findViewById(R.id.ll_get_vip_video);
            mTvRewardVideoTime = findViewById(R.id.tv_get_vip_video_reward);
        }
    }

    private void initData() {

    }

    /**
     * 视频奖励接口请求
     */
    private void requestVideoResultReward(boolean isComplete, Activity activity) {
        // The short path needs both a ready rewarded ad and an interstitial that can show now. For
        // example, from the not-ready click path isReady is false, so the delay stays at 5000 ms
        // and both ad types are loaded again. When both checks pass, the delay is 2000 ms.
        final boolean success = RewardedAdHandler.isReady(activity) && SceneInterstitialHandler.canShowNow(activity);
        long delayTime = 5000L;
        if (success) {
            delayTime = 2000L;
        } else {
            RewardedAdHandler.load(activity, "ad_scenes_get_more_time");
            SceneInterstitialHandler.load(activity, "video_result");
        }
        // The loading shown here is hidden only by the status observer set up in initVM, so
        // without initVM it stays on screen.
        if (getContext() instanceof CommonActivity) {
            ((CommonActivity) getContext()).showLoading();
        }
        // The delay in milliseconds is passed to the credit manager. The result later reaches
        // VpnTimeServerViewModel's status LiveData.
        CreditRewardManager.getInstance().scheduleCreditResult(isComplete, delayTime);
    }

    private void showRewardAd() {
        // The matching trackGetVideoAction2 call runs only when the ad callback fires.
        GetTimeTracker.trackGetVideoAction1(getContext());
        // This needs an AppCompatActivity context. A plain Activity context passes the earlier
        // checks but fails on this cast.
        RewardedAdHandler.show((AppCompatActivity) getContext(), "ad_scenes_get_more_time", new ShowAdCallback() {
            @Override
            public void onResult(boolean isComplete, long currentPoint, long totalPoint, Activity activity) {
                GetTimeTracker.trackGetVideoAction2(VpnVideoAdRewardHomeView.this.getContext());
                // Uses the Activity passed back by the ad callback rather than the view's own
                // context.
                requestVideoResultReward(isComplete, activity);
            }
        }, null);
    }

    public void initVM(VpnTimeServerViewModel serverViewModel,
                       @NonNull final LifecycleOwner ownerIVpnTimeView) {
        // Results arrive only while the owner is at least STARTED. hideLoading runs for every
        // result, but a result that arrives when the owner is not RESUMED is dropped without a
        // dialog.
        serverViewModel.getStatusResult().observe(ownerIVpnTimeView, netResult -> {
            if (getContext() instanceof CommonActivity) {
                ((CommonActivity) getContext()).hideLoading();
            }
            if (ownerIVpnTimeView.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                return;
            }
            // A null or failed result does nothing beyond the hideLoading call above.
            if (netResult != null && netResult.isSuccess()) {
                RewardStatus rewardStatus = netResult.getData();
                AppCompatActivity activity = (AppCompatActivity) getContext();
                // A finished video gets the video duration, granted and shown in the result
                // dialog. An unfinished one opens the retry dialog, which grants its own time.
                boolean isVip = rewardStatus.isAvailable();
                if (isVip) {
                    // The same getVpnTimeVideoSec value is both added to the remaining seconds and
                    // passed to the dialog, so the amount shown matches the amount granted.
                    VipTimerManager.getInstance().addRestSeconds(CloudConfigManager.getInstance().getCloudConfig().getVpnTimeVideoSec());
                    TimeResultDialogFragment.show(activity.getSupportFragmentManager(), CloudConfigManager.getInstance().getCloudConfig().getVpnTimeVideoSec());
                } else {
                    new TimeUnFinishVideoDialogFragment().show(activity.getSupportFragmentManager(), TimeUnFinishVideoDialogFragment.class.getSimpleName());
                }
            }
        });
    }

    public void setClickListenerFromSource(boolean cacheError) {
        // The static tracker flag is set before the simulated click so that tracking calls during
        // the click can see where the click came from.
        GetTimeTracker.fromGuide = cacheError;
        // When the button is not visible no click is made, but the flag stays set for later
        // tracking.
        if (mLlGetVipReadyStatus.getVisibility() == View.VISIBLE) {
            mLlGetVipReadyStatus.performClick();
        }
    }

    public void setVideoText(String text) {
        // Only updates the label. The text is supplied by the caller, and this class never reads
        // it back.
        mTvRewardVideoTime.setText(text);
    }
}
