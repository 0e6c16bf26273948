/*
 * Process-wide singleton that tracks a limited rest-time window and drives the ad countdown shown
 * to non-VIP users. The window's end is kept as an epoch-millisecond value in KeyValueStore.
 * saveRestTime also sets a flag in MMKVStore and passes the remaining seconds to Core. State
 * changes go out to registered StateListeners as pairs of a code and a millisecond value.
 * applyRestPolicy grants or extends the window and sets the waiting-for-ad state, which
 * onRestAction checks before it starts a per-view countdown through Countdowns.
 */
package com.drabeto.vpn.vip;

import app.sdk.base.countdown.Countdown;
import app.sdk.base.countdown.Countdowns;
import app.sdk.base.storage.KeyValueStore;

import android.os.SystemClock;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.preference.MMKVStore;
import com.drabeto.vpn.MainUtils;
import com.drabeto.vpn.common.ad.UserLimitHandler;
import com.drabeto.vpn.common.vip.VipManager;

import java.util.ArrayList;

public class VipTimerManager {

    /**
     * Set to 4 by applyRestPolicy for non-VIP users, to 7 by markCancelled and to -1 by
     * resetState. Only the value 4 is checked, by isWaitingForAd.
     */
    private int state; // 当前的状态

    private static class Holder {
        private static VipTimerManager INSTANCE = new VipTimerManager();
    }
    public ArrayList<RefreshListener> refreshListeners;
    private ArrayList<StateListener> stateListeners;
    public static VipTimerManager getInstance () {
        return Holder.INSTANCE;
    }

    private void requestAd (@NonNull View view) {
        Countdowns.getInstance().stop(view);
    }

    private void startAdTimer (@NonNull View view, long adCloseTime) {
        if (view == null) {
            return;
        }
        // An end time that has already passed dispatches code -1 at once instead of starting a
        // countdown.
        if (SystemClock.elapsedRealtime() >= adCloseTime) {
            dispatchState(new Pair<Integer, Long>(-1, 0L));
            return;
        }
        // Ticks every 1000 ms and sends the remaining millis under code 4. On finish,
        // MainUtils.pending is set and code 5 is sent.
        Countdowns.getInstance().start(view, adCloseTime, 1000,
                new Countdown.Listener() {
            @Override
            public void onFinish (View finishedView) {
                MainUtils.pending = true;
                dispatchState(new Pair<Integer, Long>(5, 0L));
            }

            @Override
            public void onTick (View tickView, long restMillies) {
                dispatchState(new Pair<Integer, Long>(4, restMillies));
            }
        });
    }

    public void addRestSeconds (long deltaSeconds) {
        // The new end time is now plus the time left plus the delta. With 10 minutes left and 600
        // s added, the end is 20 minutes from now. An expired window counts as 0 left.
        saveRestTime(getRemainingRestMillis()  + deltaSeconds * 1000L + System.currentTimeMillis());
    }

    public void markCancelled () {
        state = 7;
        dispatchState(new Pair<Integer, Long>(7, 0L));
    }

    public void removeStateListener(StateListener l) {
        if (stateListeners == null) {
            return;
        }
        stateListeners.remove(l);
    }

    public void resetState () {
        state = -1;
        Countdowns.getInstance().stopAll();
    }

    public void saveRestTime (long restTimeAsEpochMillCount) {
        KeyValueStore.put("sp_key_app_connected_rest_time", restTimeAsEpochMillCount);
        MMKVStore.INSTANCE.setRestTimeLimited(true);
        // Runs after the store write, so the seconds passed on come from the new end time.
        Core.INSTANCE.setRestSeconds(getRemainingRestMillis()/1000L);
        dispatchState(new Pair<Integer, Long>(6, 0L));
    }

    public boolean isWaitingForAd () {
        return state == 4;
    }

    public void dispatchState (Pair<Integer, Long> statePair) {
        if (stateListeners == null) {
            return;
        }
        // Calls the live list by index, in registration order.
        for (int i = 0; i< stateListeners.size(); i++) {
            stateListeners.get(i).onStateChanged(statePair);
        }
    }

    public void notifyRefreshListeners (Integer whereFrom) {
        if (refreshListeners == null) {
            return;
        }
        for (int i = 0; i < refreshListeners.size(); i ++) {
            refreshListeners.get(i).onRefresh();
        }
    }

    /**
     * Clamped at 0, so an unset key (end time 0) or an end time in the past reads as no time left.
     */
    public long getRemainingRestMillis () {
       long remainder = getRestEndTime() - System.currentTimeMillis();
       if (remainder <= 0) {
          return 0L;
       }
       return remainder;
    }

    public long getRestEndTime () {
       return KeyValueStore.getLong("sp_key_app_connected_rest_time", 0L);
    }

    /**
     * VIP users get 24 hours from now and the method returns early. Otherwise, when
     * UserLimitHandler reports a restriction, more than 30 minutes left dispatches code 2; with
     * less, a 30-minute window starts only if isPremiumEnabled. Without the restriction, both the
     * threshold and the window are 60 minutes. Every non-VIP call then sets the waiting-for-ad
     * state.
     */
    public void applyRestPolicy (boolean isPremiumEnabled) {
        if (VipManager.getInstance().isVip()) {
            saveRestTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
            return;
        }
        boolean isFullAdmobEnabled = UserLimitHandler.INSTANCE.isRestricted();
        if (isFullAdmobEnabled) {
            if (getRemainingRestMillis() > 30 * 60 * 1000L) {
                dispatchState(new Pair<Integer, Long>(2, 0L));
            } else {
                // 开启并启动30分钟计时
                if (isPremiumEnabled) {
                    saveRestTime(System.currentTimeMillis() + 30 * 60 * 1000L);
                }
            }
        } else {
        if (getRemainingRestMillis() > 60 * 60 * 1000L) {
            dispatchState(new Pair<Integer, Long>(2, 0L));
        } else {
            // 开启并启动60分钟计时
            if (isPremiumEnabled) {
                saveRestTime(System.currentTimeMillis() + 60 * 60 * 1000L);
            }
        }
    }
    state = 4;
    }

    /**
     * Does nothing for VIP users or a null view. With resetAd and the waiting state, the view is
     * made visible and a countdown runs until the rest window ends. In any other case the
     * countdown on that view is stopped.
     */
    public void onRestAction(boolean resetAd, @Nullable final View view) {
        if (VipManager.getInstance().isVip()) {
            return;
        }
        if (view == null) {
            return;
        }
        if (resetAd && isWaitingForAd()) {
            final long adCloseTime =getRemainingRestMillis() + Countdowns.now();
            view.setVisibility(View.VISIBLE);
            startAdTimer(view,adCloseTime);
        } else {
            requestAd(view);
        }
    }

    /**
     * The list is created on the first registration. A listener added twice is called twice per
     * dispatch.
     */
    public void addStateListener (StateListener l) {
        if (stateListeners == null) {
            stateListeners = new ArrayList<>();
        }
        stateListeners.add(l);
    }

    public interface StateListener {
        void onStateChanged (Pair<Integer, Long> state);
    }

    /**
     * 刷新时间
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
