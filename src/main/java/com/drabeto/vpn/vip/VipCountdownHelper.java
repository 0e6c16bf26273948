/*
 * Shows a countdown of remaining free time in a TextView and reacts to timer state changes. bind
 * keeps the view, gets a TimerStateViewModel scoped to the given activity or fragment, and
 * observes pairs of a state code and a millisecond value. Tick and expiry codes update the text
 * and may notify VipTimerManager's refresh listeners, while the other codes call applyState or
 * onStateReset. applyState, refresh and refreshAndCheck all pass the bound view to
 * VipTimerManager.onRestAction, which returns at once on a null view, so they have no effect until
 * bind has stored one.
 */
package com.drabeto.vpn.vip;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.AppUtils;
import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.TimerStateViewModel;
import com.drabeto.vpn.common.tool.TimeUtils;

public class VipCountdownHelper {

    private TextView timeView;
    private int normalColor = R.color.color_0BD186;
    private int warningColor = R.color.color_FF0000;


    public VipCountdownHelper() {}

    /**
     * Takes color resource ids, not resolved color values.
     */
    public VipCountdownHelper (int normalColor, int warningColor) {
        this.normalColor = normalColor;
        this.warningColor = warningColor;
    }

    /**
     * A null view is ignored. When VipTimerManager is not waiting for an ad, the text is set only
     * above two hours: 7201 s is shown, while 3600 s leaves the view as it was. While waiting,
     * anything above one second is shown, and lower values switch to the default time string.
     */
    private void updateTimeText (@Nullable TextView tv, int secondRest) {
        if (tv == null) {
            return;
        }
        if (!VipTimerManager.getInstance().isWaitingForAd()) {
            if (secondRest > 2 * 60 * 60L) {
               tv.setText(TimeUtils.formatHms(secondRest));
               tv.setVisibility(View.VISIBLE);
            }
        } else {
            if (secondRest > 1){
                tv.setText(TimeUtils.formatHms(secondRest));
                tv.setVisibility(View.VISIBLE);
            } else {
               tv.setText(tv.getResources().getString(R.string.purchase_vip_default_time));
            }
        }
    }

    private void onStateReset () {

    }

    public void refresh () {
        applyState(false);
    }

    /**
     * Accepts only an AppCompatActivity or a Fragment as owner. Any other LifecycleOwner still
     * stores the view but observes nothing.
     */
    public void bind (@NonNull LifecycleOwner activity, @NonNull TextView timeView) {
        this.timeView = timeView;
        TimerStateViewModel timerViewModel = null;
        if (activity instanceof AppCompatActivity) {
            timerViewModel = new ViewModelProvider((AppCompatActivity) activity).get(TimerStateViewModel.class);
        } else if (activity instanceof Fragment) {
            timerViewModel = new ViewModelProvider((Fragment) activity).get(TimerStateViewModel.class);
        }
        if (timerViewModel == null) {
            return;
        }
        timerViewModel.getTimerState().observe(activity,
                new Observer<Pair<Integer, Long>>() {
                    @Override
                    public void onChanged (Pair<Integer, Long> statePair) {

                        if (statePair == null || statePair.first == null) {
                            return;
                        }
                        if (statePair.first == -1 || statePair.first == 4) {   // timer expired (-1) or ticking with the remaining millis (4)
                            // The millis are truncated to whole seconds before display and before
                            // the 1200 s check: 1999 ms becomes 1.
                            int restTime = (int) (statePair.second / 1000L);
                            updateTimeText(timeView, restTime);
                            // At twenty minutes left or less, refresh listeners are told on each
                            // update, but only while the app is in the foreground.
                            if (restTime <=1200) {
                                if (AppUtils.isAppForeground()) {
                                    VipTimerManager.getInstance().notifyRefreshListeners(restTime);
                                }
                            }
                        } else if (statePair.first == 0) {
                            onStateReset();
                        } else if (statePair.first == 2) {
                            applyState(true);
                        } else if (statePair.first == 5) {   // timer finished
                            updateTimeText(timeView, 0);
                        } else if (statePair.first == 7) {  // cancelled
                            applyState(false);
                        } else if (statePair.first == 6) {  // rest time saved
                            applyState(true);
                        }
                    }
                });
    }

    /**
     * true lets VipTimerManager restart the on-screen countdown when it is waiting for an ad;
     * false stops the countdown on the view.
     */
    public void applyState (boolean forceRefreshAd) {
        VipTimerManager.getInstance().onRestAction(forceRefreshAd, timeView);
    }

    public void refreshAndCheck () {
        applyState(true);
    }
}
