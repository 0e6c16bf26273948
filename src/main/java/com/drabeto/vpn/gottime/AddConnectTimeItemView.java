/*
 * Home-screen block offering two ways to earn connect time: a free claim guarded by a cooldown,
 * and a premium video button that takes its own clicks. All view models are scoped to the hosting
 * activity, which must be an AppCompatActivity because the construction context is cast to it. A
 * free claim checks the VPN state, schedules the reward and shows a loading dialog. The
 * server-result observer hides the loading dialog and, on success, credits time, shows the result
 * dialog and starts the cooldown. Cooldown and config observers keep the free button's text and
 * clickability in step.
 */
package com.drabeto.vpn.gottime;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import app.sdk.base.countdown.Countdowns;

import com.blankj.utilcode.util.ToastUtils;
import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;
import com.drabeto.vpn.core.credit.CreditRewardManager;
import com.drabeto.vpn.core.credit.RewardVideoCallbacks;
import com.drabeto.vpn.core.analytics.tracker.GetTimeTracker;
import com.drabeto.vpn.core.analytics.tracker.PageShowTracker;
import com.drabeto.vpn.HomeActivity;
import com.drabeto.vpn.MainUtils;
import com.drabeto.vpn.common.bean.CloudConfigResponse;
import com.drabeto.vpn.common.cloud.CloudConfigManager;
import com.drabeto.vpn.common.cloud.CloudConfigViewModel;
import com.drabeto.vpn.common.gottime.server.RewardTimeResponse;
import com.drabeto.vpn.common.tool.TimeUtils;
import com.drabeto.vpn.common.ui.LoadingDialogFragment;
import com.drabeto.vpn.dialog.time.TimeResultDialogFragment;
import com.drabeto.vpn.gottime.viewmodel.VpnTimeServerViewModel;
import com.drabeto.vpn.gottime.viewmodel.VpnTimeViewModel;
import com.drabeto.vpn.gottime.widget.VpnVideoAdRewardHomeView;
import com.drabeto.vpn.vip.VipTimerManager;
import com.bribeza.networklibrary.http.librequest.ServerResult;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;

public class AddConnectTimeItemView extends RelativeLayout {

    /**
     * Activity-scoped; its config result drives the free-claim outcome, and the same instance is
     * handed to the premium button.
     */
    private VpnTimeServerViewModel mCreditViewModel;
    /**
     * Guards myShowLoading against double shows; cleared by myHideLoading or the dismiss listener.
     */
    private boolean mIsPageLoading;
    private LoadingDialogFragment mLoadingDialogFragment;
    private VpnVideoAdRewardHomeView mGetPremiumBtn;
    private ViewGroup mGetNormalBtn;
    private TextView mTvVpnTimeNormal;
    /**
     * Owner of the view models, observers and fragment manager used throughout.
     */
    private AppCompatActivity mHomeActivity;

    public AddConnectTimeItemView(Context context) {
        super(context);
        initUI(context);
    }

    public AddConnectTimeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public AddConnectTimeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public AddConnectTimeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }


    private void initEvent() {
        mGetNormalBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final MMKVStore instance = MMKVStore.INSTANCE;
                // Only Connected or Stopping counts as connected; otherwise the user is prompted
                // and, inside HomeActivity, a connection is started instead of a claim.
                if (instance.getServiceState() != BaseService.State.Connected &&
                        instance.getServiceState() != BaseService.State.Stopping) {
                    ToastUtils.showShort("please connected vpn first");
                    if (getContext() instanceof HomeActivity) {
                        ((HomeActivity) getContext()).connectVpn(false, false);
                    }
                    return;
                }
                if (getContext() instanceof HomeActivity) {
                    // A busy host stops the claim; otherwise its add-time guide is hidden first.
                    if (((HomeActivity) getContext()).warnIfBusy()) {
                        return;
                    } else {
                        ((HomeActivity) getContext()).hideAddTimeGuide();

                    }
                }
                getNormalTime(getContext(), false);
            }
        });

        mGetPremiumBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHomeActivity instanceof HomeActivity) {
                    ((HomeActivity) mHomeActivity).hideAddTimeGuide();
                }
                // The premium view takes over the click itself, with false as its source flag.
                mGetPremiumBtn.setClickListenerFromSource(false);
            }
        });
    }

    private void initUI(Context context) {
        // Throws ClassCastException when the context is not an AppCompatActivity.
        mHomeActivity = (AppCompatActivity) context;
        LayoutInflater.from(context).inflate(R.layout.view_add_connect_time_item, this);
        mGetPremiumBtn = findViewById(R.id.add_connect_time_premium_btn);
        mGetNormalBtn = findViewById(R.id.ll_add_connect_time_normal_btn);
        mTvVpnTimeNormal = findViewById(R.id.add_connect_time_normal_btn);
        // Order matters: views are found first, and initVM comes last because its observers and
        // the premium button's initVM use those fields.
        initEvent();
        initVM();
    }

    private void initVM() {
        mCreditViewModel = new ViewModelProvider(mHomeActivity).get(VpnTimeServerViewModel.class);
        mCreditViewModel.getConfigResult().observe(mHomeActivity, new Observer<ServerResult<RewardTimeResponse>>() {
            @Override
            public void onChanged(ServerResult<RewardTimeResponse> creditResultResponseWrapperResponse) {
                // Loading is hidden before the resumed check, so the spinner closes even when the
                // result is dropped.
                myHideLoading();
                // Results arriving while the activity is not resumed are ignored, so no toast or
                // dialog appears on a paused screen.
                if (mHomeActivity.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                    return;
                }
                int code = creditResultResponseWrapperResponse.getCode();
                switch (code) {
                    // Success: the normal amount goes to the VIP timer and the result dialog shows
                    // it. With no break, control continues into the cooldown step of codes 7 and
                    // 8.
                    case 0:
                        GetTimeTracker.trackGetFreeAction2(mHomeActivity);
                        VipTimerManager.getInstance().addRestSeconds(CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec());
                        //弹出领取结果
                        TimeResultDialogFragment.show(mHomeActivity.getSupportFragmentManager(),
                                CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec());
                    case 7:
                    case 8:
                        // The cooldown ends nextAfter seconds from now, e.g. nextAfter 30 gives
                        // Countdowns.now() + 30000 ms; getData() is dereferenced, so these codes
                        // need a body.
                        RewardVideoCallbacks.getInstance().startCountdown(mTvVpnTimeNormal, Countdowns.now() + 1000L * creditResultResponseWrapperResponse.getData().getNextAfter());
                        if (code == 8) {
                            Toast.makeText(mHomeActivity, "Wait a moment please", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // -17 reports a network error; any other code gets a generic message.
                    case -17:
                        Toast.makeText(mHomeActivity, "Network Error", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(mHomeActivity, "Something Error", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        mGetPremiumBtn.initVM(mCreditViewModel, mHomeActivity);
        //添加monitor
        VpnTimeViewModel vm = new ViewModelProvider(mHomeActivity).get(VpnTimeViewModel.class);
        vm.getLoading().observe(mHomeActivity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Re-enables the free button on each loading change once the next claim is
                // allowed; this observer never disables it.
                if (CreditRewardManager.getInstance().isNextPlayAvailable()) {
                    // 是否显示广告倒计时结束
                    mGetNormalBtn.setClickable(true);
                }
            }
        });
        vm.getRewardTime().observe(mHomeActivity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Zero or less means the cooldown is over; otherwise the formatted remainder plus
                // " s" is shown on the button.
                long timeStamp = CreditRewardManager.getInstance().getRemainingSeconds();
                final String s = TimeUtils.formatDuration(timeStamp);
                updateBoxStatus(timeStamp <= 0, s + " s");
            }

        });
        CloudConfigViewModel cloudViewModel = new ViewModelProvider(mHomeActivity)
                .get(CloudConfigViewModel.class);
        cloudViewModel.getConfigLoaded().observe(mHomeActivity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVipCloud) {
                CloudConfigResponse rsp = CloudConfigManager.getInstance().getCloudConfig();
                // 是否显示广告倒计时结束
                updateBoxStatus(CreditRewardManager.getInstance().isNextPlayAvailable(), "");
                // Both buttons show the configured normal and video amounts once the cloud config
                // loads.
                mTvVpnTimeNormal.setText("+" + TimeUtils.formatMinutes(rsp.getVpnTimeNormalSec()));
                getGetPremiumBtn().setVideoText("+" + TimeUtils.formatMinutes(rsp.getVpnTimeVideoSec()));
            }
        });
    }


    /**
     * Empty text changes nothing. When expired, the free button shows the configured amount and is
     * clickable; otherwise it is disabled and shows the remaining time.
     */
    private void updateBoxStatus(boolean isExpire, String tvTimeResult) {
        if (TextUtils.isEmpty(tvTimeResult)) {
            return;
        }
        if (isExpire) {
            int getVpnTimeNormalSec = CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec();
            String getTime = "+ " + TimeUtils.formatMinutes(getVpnTimeNormalSec);
            mTvVpnTimeNormal.setText(getTime);
            mGetNormalBtn.setClickable(true);
        } else {
            mGetNormalBtn.setClickable(false);
            mTvVpnTimeNormal.setText(tvTimeResult);
        }
    }

    public ViewGroup getGetNormal() {
        return mGetNormalBtn;
    }


    public VpnVideoAdRewardHomeView getGetPremiumBtn() {
        return mGetPremiumBtn;
    }

    /**
     * Starts a free claim; mShowGPCad only sets GetTimeTracker.fromGuide. During the cooldown it
     * stops with a toast; otherwise it schedules the reward, shows loading and records a page
     * show.
     */
    public void getNormalTime(Context context, boolean mShowGPCad) {
        if (mHomeActivity instanceof HomeActivity) {
            MainUtils.onHome((HomeActivity) mHomeActivity);
        }
        GetTimeTracker.fromGuide = mShowGPCad;
        //当前时间是否可以领取动画
        if (!(CreditRewardManager.getInstance().isNextPlayAvailable())) {
            Toast.makeText(context, "Wait a moment please", Toast.LENGTH_SHORT).show();
            return;
        }
        GetTimeTracker.trackGetFreeAction1(context);
        long limitTime;
        // scheduleVideoReward gets 2000 when an interstitial can show now, or 5000 after starting
        // a load when it cannot.
        if (SceneInterstitialHandler.canShowNow(context)) {
            limitTime = 2000;
        } else {
            SceneInterstitialHandler.load(context, "");
            limitTime = 5000;
        }
        CreditRewardManager.getInstance().scheduleVideoReward(limitTime);
        myShowLoading(mHomeActivity);
        PageShowTracker.onShow(context);
    }


    public void myHideLoading() {
        // Does nothing to the dialog when none was created or it is already closed; the flag is
        // cleared either way.
        if (mLoadingDialogFragment != null && mLoadingDialogFragment.isShowing()) {
            mLoadingDialogFragment.dismiss();
        }
        mIsPageLoading = false;
    }

    public void myShowLoading(final AppCompatActivity context) {
        if (mIsPageLoading) {
            return;
        }
        // Created once and reused; its dismiss listener resets the flag so a later call can show
        // it again.
        if (mLoadingDialogFragment == null) {
            mLoadingDialogFragment = new LoadingDialogFragment();
            mLoadingDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mIsPageLoading = false;
                }
            });
        }
        if (context != null) {
            try {
                // showNow commits at once and throws if the activity state is already saved;
                // failures are only logged and the flag stays false.
                mLoadingDialogFragment.showNow(context.getSupportFragmentManager(), "");
                mIsPageLoading = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the free button from the remaining cooldown the same way the reward-time observer
     * does.
     */
    public void onResume() {
        long timeStamp = CreditRewardManager.getInstance().getRemainingSeconds();
        final String s = TimeUtils.formatDuration(timeStamp);
        updateBoxStatus(timeStamp <= 0, s + " s");
    }
}
