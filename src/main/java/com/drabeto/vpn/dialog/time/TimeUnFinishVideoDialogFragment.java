/*
 * Non-cancelable dialog shown for an unfinished reward video: it credits a fixed 600 seconds of
 * rest time and shows that amount beside the configured video reward. Views are found and filled
 * in onActivityCreated. The close icon shows an interstitial before dismissing, while the button
 * restarts the activity through MainUtils.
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

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.MainUtils;
import com.drabeto.vpn.common.cloud.CloudConfigManager;
import com.drabeto.vpn.common.tool.TimeUtils;
import com.drabeto.vpn.dialog.base.BaseFullScreenDialogFragment;
import com.drabeto.vpn.vip.VipTimerManager;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;

public class TimeUnFinishVideoDialogFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    private TextView tvGetTimeSecTitle;
    private TextView tvUnFinishDesc;
    private TextView tvUnFinishTimeBtn;

    private void bindData() {
        // Seconds the cloud config grants for a completed video, shown on the button and in the
        // tip.
        int videoAddTimeSec = CloudConfigManager.getInstance().getCloudConfig().getVpnTimeVideoSec();
        tvGetTimeSecTitle.setText("+" + TimeUtils.formatMinutesRoundUp(600));
        tvUnFinishTimeBtn.setText("+" + TimeUtils.formatMinutesRoundUp(videoAddTimeSec));
        String timeContent = getContext().getResources().getString(R.string.dialog_credit_tips_body, TimeUtils.formatMinutesRoundUp(videoAddTimeSec));
        tvUnFinishDesc.setText(Html.fromHtml(timeContent));
        // Credited on every bindData run, so each onActivityCreated call adds another 600 seconds.
        VipTimerManager.getInstance().addRestSeconds(600L);

    }

    private void initViews() {
        tvGetTimeSecTitle = (TextView) getView().findViewById(R.id.tv_get_time_sec_title);
        tvUnFinishDesc = (TextView) getView().findViewById(R.id.tv_un_finish_desc);
        tvUnFinishTimeBtn = (TextView) getView().findViewById(R.id.tv_un_finish_time_btn);

        // The close icon and the button share this fragment's onClick, which tells them apart by
        // id.
        getView().findViewById(R.id.iv_un_finish_close).setOnClickListener(this);
        getView().findViewById(R.id.rl_un_finish_btn).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews must come before bindData, which writes to the fields it sets; getView() is
        // already non-null here.
        super.onActivityCreated(savedInstanceState);
        //初始化视图
        initViews();
        bindData();
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.iv_un_finish_close) {

            SceneInterstitialHandler.show(getActivity(), "ad_scenes_un_finish", null);
            dismiss();

        } else if (viewId == R.id.rl_un_finish_btn) {
            // The button adds no time itself; it only restarts the activity and closes.
            MainUtils.restartActivity1002(getActivity());
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_get_time_video_un_finish, container);
        return view;
    }
}
