/*
 * Shows a dialog that reports how much VPN time remains and offers a button to get more time, plus
 * an entry to the VIP screen on devices where Google Play is present. Creating the view starts a
 * rewarded-ad load. onActivityCreated then wires the views, sizes the window, fills the texts and
 * binds the VIP countdown, in that order. The reward amount shown depends on whether a rewarded ad
 * is ready, and a load listener refreshes it once an ad arrives. A static reference keeps the
 * single dialog that showDialog created.
 */
package com.drabeto.vpn.vpn;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.core.analytics.tracker.GetTimeTracker;
import com.drabeto.vpn.MainUtils;
import com.drabeto.vpn.common.bean.CloudConfigResponse;
import com.drabeto.vpn.common.cloud.CloudConfigManager;
import com.drabeto.vpn.common.tool.TimeUtils;
import com.drabeto.vpn.vip.VipCountdownHelper;
import com.drabeto.vpn.vip.VipTimerManager;
import com.drabeto.vpn.vip.VipActivity;
import com.telsavio.handler.fullscreen.RewardedAdHandler;
import com.telsavio.telsavio.ad.bean.SdkInfo;
import com.telsavio.telsavio.listener.AdRequestListener;
import com.bribeza.base.app.BaseApplication;
import com.bribeza.base.util.YoloExtKt;
import com.bribeza.base.widget.BaseDialogFragment;

public class TimeRemindDialogFragment extends BaseDialogFragment {

    /**
     * Set only by showDialog; dismissInstance uses it to close the dialog from outside without
     * holding a reference.
     */
    private static TimeRemindDialogFragment instance;
    private LinearLayout moreTimeLayout;
    private TextView creditTitleView;
    private TextView timeGetItView;

    private VipCountdownHelper vipHelper;

    /**
     * Registered in initContent. On the onLoaded callback it unregisters itself before
     * refreshing the text, so it reacts at most once per registration.
     */
    private AdRequestListener  adListener = new AdRequestListener(){

        @Override
        public void onLoaded(Context context, SdkInfo sdkInfo, String key, int adType) {
            RewardedAdHandler.removeLoadListener(adListener);
            updateTimeText();
        }

        @Override
        public void onRequest() {
        }

        @Override
        public void onLoadFailed(Context context, String key, String msg, int adType, String errorCode, String sdkInfo) {
        }
    };

    /**
     * The boolean tag stored here is what the get-time click handler reads to choose its route, so
     * the text and the route always come from the same isReady check.
     */
    private void updateTimeText(){
        CloudConfigResponse cloudConfigResponse = CloudConfigManager.getInstance().getCloudConfig();

        if(RewardedAdHandler.isReady(getContext())){
            // 激励视频
            timeGetItView.setText("+"+ TimeUtils.formatMinutes(cloudConfigResponse.getVpnTimeVideoSec()));
            timeGetItView.setTag(true);

        } else {
            // 普通视频
            timeGetItView.setText("+"+ TimeUtils.formatMinutes(cloudConfigResponse.getVpnTimeNormalSec()));
            timeGetItView.setTag(false);
        }
    }

    private void initVipHelper() {
        vipHelper = new VipCountdownHelper(R.color.color_202125,R.color.color_FF0000);
        vipHelper.bind(this, creditTitleView);
    }

    /**
     * Closes any earlier dialog before showing a new one, so at most one is tracked; the fragment
     * tag is the class's simple name.
     */
    public static void showDialog(FragmentManager fragmentManager){

        if(instance != null){
            instance.dismiss();
            instance = null;
        }

        instance = new TimeRemindDialogFragment();
        instance.show(fragmentManager, TimeRemindDialogFragment.class.getSimpleName());
    }

    private void initViews() {
        moreTimeLayout = getView().findViewById(R.id.ll_vip_get_more_time);
        getView().findViewById(R.id.img_cot_time_remind_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getView().findViewById(R.id.rl_get_time_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetTimeTracker.trackClickRemind(getContext());
                // The tag is set by updateTimeText in initContent, which onActivityCreated runs
                // right after initViews, so it is in place before any click can arrive.
                if((boolean)timeGetItView.getTag()){
                    MainUtils.restartActivity1002(getActivity());
                } else{
                    MainUtils.restartActivity1003(getActivity());
                }
                dismiss();
            }
        });

        // The VIP entry is hidden when Google Play is absent; its click listener is still attached
        // but cannot be reached while the view is GONE.
        if(YoloExtKt.hasGooglePlay(BaseApplication.INSTANCE.getApplication())){
            moreTimeLayout.setVisibility(View.VISIBLE);
        } else {
            moreTimeLayout.setVisibility(View.GONE);
        }


        moreTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipActivity.start(getActivity(), "vip_connect_remind_dialog");
                dismiss();
            }
        });
    }

    private void setupWindow() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity= Gravity.CENTER;
                // With CENTER gravity, a negative y offset moves the window up from the center by
                // 200 pixels.
                lp.y = -200;
                window.setAttributes(lp);
            }
        }
    }

    /**
     * Leaves the static reference set, so a later showDialog calls dismiss on this same fragment
     * again; any error from dismiss is printed and not rethrown.
     */
    public static void dismissInstance() {
        if(instance == null) {
            return;
        }
        try {
            instance.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initContent(){
        timeGetItView = getView().findViewById(R.id.tv_time_get_it);
        creditTitleView = getView().findViewById(R.id.tv_credit_remind_title);

        TextView updateInfoView = getView().findViewById(R.id.ll_update_info);
        // Milliseconds are divided down to whole seconds before formatting, e.g. 1,800,000 ms
        // becomes 1800 s.
        String amountText = TimeUtils.formatMinutes( (int) (VipTimerManager.getInstance().getRemainingRestMillis()/1000L));

        // Above one hour (3,600,000 ms) a fixed text is shown; at or below it, the remaining time
        // is inserted into the stop-reminder text.
        if(VipTimerManager.getInstance().getRemainingRestMillis() > 60 * 60 * 1000) {
            updateInfoView.setText(getResources().getString(R.string.dialog_vpn_get_time_desc));
        } else {
            updateInfoView.setText(getResources().getString(R.string.dialog_vpn_stop_remind_desc,amountText));
        }

        updateTimeText();
        // The text is filled first from the current ad state, and the listener then covers an ad
        // that finishes loading later.
        RewardedAdHandler.addLoadListener(adListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here keeps the listener from calling updateTimeText after the dialog has
        // closed.
        RewardedAdHandler.removeLoadListener(adListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        setupWindow();

        initContent();

        // Must run after initContent, because creditTitleView is assigned there and bind receives
        // it.
        initVipHelper();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A color of 0 makes the window background fully transparent, so only the inflated layout
        // is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The load starts before the listener is registered; if it completes first, the isReady
        // check in updateTimeText still picks it up.
        RewardedAdHandler.load(getActivity(), "scenes_time_remind_dialog");
        return inflater.inflate(R.layout.dialog_time_cot, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on vipHelper having been created in onActivityCreated, which runs before
        // onResume.
        vipHelper.refreshAndCheck();
    }

    @Override
    public void onStop() {
        super.onStop();
        vipHelper.refresh();
    }
}
