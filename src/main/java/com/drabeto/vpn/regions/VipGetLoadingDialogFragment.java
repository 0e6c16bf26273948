/*
 * Dialog shown while a rewarded ad loads, with a five-second countdown. Each tick is posted one
 * second later, raises retryCount and updates the text. When the count reaches five,
 * showLoadFailed closes the dialog if the ad is ready, or else turns the text into a retry control
 * that loads the ad again and restarts the count. A VIP shortcut, shown only when Google Play is
 * present, stops the ticks, drops the dismiss listener, closes the dialog, opens VipActivity and
 * finishes the host activity. onDismiss stops the animation and forwards the event to any listener
 * set through setOnDismissListener.
 */
package com.drabeto.vpn.regions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.common.ui.AbstractCustomDialogFragment;
import com.drabeto.vpn.vip.VipActivity;
import com.bribeza.base.app.BaseApplication;
import com.bribeza.base.util.YoloExtKt;
import com.telsavio.handler.fullscreen.RewardedAdHandler;

public class VipGetLoadingDialogFragment extends AbstractCustomDialogFragment {

    private LottieAnimationView lottieView;
    private TextView loadingText;
    private LinearLayout serverLayout;
    private boolean isShowing;
    private boolean isCancelledByUser;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Countdown ticks elapsed, from 0 up to 5.
     */
    private int retryCount;

    private void showLoadFailed() {
        if (RewardedAdHandler.isReady(getContext())) {
            dismiss();
        } else {
            loadingText.setText("Loading Failed!\nTry Again!");
            loadingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RewardedAdHandler.load(getActivity(),
                            "ad_scenes_get_more_time");
                    loadingText.setOnClickListener(null);
                    // Resetting to 0 makes the retry run a full five seconds again. The first tick
                    // one second later replaces the failure text with Loading Ads(4).
                    retryCount = 0;
                    startCountdown();
                }
            });
        }
    }

    // Counts down once per second for five seconds, then checks whether the ad is ready
    private void startCountdown() {
        // Ticks at seconds 1 to 5 show 4, 3, 2, 1 and 0. The call after the fifth tick sees 5 and
        // takes the failure branch.
        if (retryCount >= 5) {
            showLoadFailed();
        } else {
            // The Handler posts to the Looper of the calling thread, so each tick runs on that
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once the user chose the VIP shortcut or the dialog is gone, pending ticks stop
                    // without touching the text.
                    if (isCancelledByUser || !isAdded()) return;
                    retryCount += 1;
                    loadingText.setText("Loading Ads(" + (5 - retryCount) + ")...");
                    startCountdown();
                }
            }, 1000);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void initViews() {
        lottieView = (LottieAnimationView) $(R.id.loading_animation);
        loadingText = (TextView) $(R.id.tv_loading_video_ads);
        loadingText.setText("Loading Ads(5)...");
        serverLayout = (LinearLayout) $(R.id.ll_vip_get_server);
        startCountdown();

        if (YoloExtKt.hasGooglePlay(BaseApplication.INSTANCE.getApplication())) {
            serverLayout.setVisibility(View.VISIBLE);
        } else {
            serverLayout.setVisibility(View.GONE);
        }

        serverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancelledByUser = true;
                // The listener is cleared before dismissing, so this exit is not forwarded through
                // onDismiss.
                setOnDismissListener(null);
                dismiss();
                VipActivity.start(getActivity(), "vip_region_page");
                getActivity().finish();
            }
        });
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.vip_get_loading_dialog, null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // isShowing is set only in showNow and cleared here.
        isShowing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back or an outside touch can close the dialog. Pending ticks then stop on the isAdded
        // check.
        setCancelable(true);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The view can be null if the dialog is dismissed before initViews has run.
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        super.showNow(manager, tag);
        isShowing = true;
    }
}
