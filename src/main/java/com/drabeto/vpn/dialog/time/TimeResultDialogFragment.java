/*
 * Full-screen, non-cancelable dialog showing the connect time just granted and the rest time left
 * on the VIP timer. show() keeps one static instance, dismissing an earlier one before showing a
 * new one with the granted seconds. onViewCreated binds the views, fills them and preloads an
 * interstitial. The button then closes the dialog and either opens the subscription screen or
 * records the grant and shows its interstitial.
 */
package com.drabeto.vpn.dialog.time;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.core.analytics.tracker.GetTimeTracker;
import com.drabeto.vpn.common.ad.UserLimitHandler;
import com.drabeto.vpn.common.cloud.CloudConfigManager;
import com.drabeto.vpn.common.tool.TimeUtils;
import com.drabeto.vpn.dialog.base.BaseFullScreenDialogFragment;
import com.drabeto.vpn.vip.VipTimerManager;
import com.drabeto.vpn.vip.SubscriptionFestivalActivity;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;

/**
 * 领取结果
 */
public class TimeResultDialogFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    private TextView tvPointBtn;
    private TextView tvGetTime;
    /**
     * Granted seconds, set by show(); onClick compares it with the configured normal and video
     * amounts.
     */
    private long seconds;
    private TextView tvVipRewardDesc;

    private void bindData() {
        tvPointBtn.setText(R.string.dialog_credit_get_it);
        tvGetTime.setText("+" + TimeUtils.formatMinutesRoundUp((int) seconds));
        // Milliseconds become seconds by integer division, so 90500 ms gives 90 seconds.
        String getVipCanGiveTime = TimeUtils.formatMinutes((int) (VipTimerManager.getInstance().getRemainingRestMillis() / 1000));
        // The resource is parsed as HTML, so markup around the formatted time is rendered.
        tvVipRewardDesc.setText(Html.fromHtml(getResources().getString(R.string.dialog_vpn_get_result_time_desc, getVipCanGiveTime)));
    }

    private void initViews() {
        tvPointBtn = getView().findViewById(R.id.tv_point_btn);
        tvGetTime = getView().findViewById(R.id.tv_get_time);
        tvVipRewardDesc = (TextView) getView().findViewById(R.id.tv_vip_reward_desc);
        tvPointBtn.setOnClickListener(this);
    }

    /**
     * Static so each show() call can dismiss the dialog created by the previous one.
     */
    private static TimeResultDialogFragment currentDialog;

    public static TimeResultDialogFragment show(FragmentManager fragmentManager, final long seconds) {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        currentDialog = new TimeResultDialogFragment();
        currentDialog.seconds = seconds;
        currentDialog.show(fragmentManager, TimeResultDialogFragment.class.getSimpleName());
        // Back press and outside taps cannot close it, so the button is the only way out.
        currentDialog.setCancelable(false);
        return currentDialog;

    }

    @Override
    public void onClick(View v) {

        final int viewId = v.getId();
        if (viewId == R.id.tv_point_btn) {
            dismiss();
            boolean isVipUser = UserLimitHandler.INSTANCE.shouldShowVipDialog();
            // When the VIP-dialog check passes, the user goes to the subscription screen and no
            // interstitial is shown here.
            if (isVipUser) {
                SubscriptionFestivalActivity.start(getContext(), "home_obtain_time");
            } else {
                // If seconds matches neither configured amount, nothing is tracked or shown; if
                // both amounts are equal, the free branch wins.
                if (seconds == CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec()) {
                    GetTimeTracker.trackGetFreeAction3(getContext());
                    SceneInterstitialHandler.show(getActivity(), "ad_scenes_get_free", null);
                } else if (seconds == CloudConfigManager.getInstance().getCloudConfig().getVpnTimeVideoSec()) {
                    GetTimeTracker.trackGetVideoAction3(getContext());
                    SceneInterstitialHandler.show(getActivity(), "ad_scenes_get_video", null);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_get_time_result, container);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        bindData();
        // Loads while the dialog is up so an interstitial may be ready when the button is pressed.
        SceneInterstitialHandler.load(getContext(), "");
    }

}
