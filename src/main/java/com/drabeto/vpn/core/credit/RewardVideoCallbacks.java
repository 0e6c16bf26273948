/*
 * Fans a countdown out to two listener lists. startCountdown runs a Countdowns timer that ticks
 * every 1000 ms, passes each tick's remaining time to the int listeners, and on finish passes true
 * to every bool listener. The singleton keeps both lists in lazily created ArrayLists. Callbacks
 * must not add or remove listeners while a notification loop runs, or the for-each throws
 * ConcurrentModificationException.
 */
package com.drabeto.vpn.core.credit;

import app.sdk.base.countdown.Countdowns;
import app.sdk.base.countdown.Countdown.Listener;

import android.view.View;

import com.bribeza.networklibrary.http.librequest.LibRequest.ValueListener;

import java.util.ArrayList;

public class RewardVideoCallbacks {
    private ArrayList<ValueListener<Integer>> intListeners;
    private ArrayList<ValueListener<Boolean>> boolListeners;

    private void notifyIntListeners(int currentValue) {
        if (intListeners == null) {
            return;
        }

        for (ValueListener<Integer> listener : intListeners) {
            listener.onValue(currentValue);
        }
    }

    public static RewardVideoCallbacks getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RewardVideoCallbacks INSTANCE = new RewardVideoCallbacks();
    }

    public void addIntListener(ValueListener<Integer> listener) {
        if (intListeners == null) {
            intListeners = new ArrayList<>();
        }
        intListeners.add(listener);
    }

    public void removeIntListener(ValueListener<Integer> listener) {
        if (intListeners == null) {
            return;
        }
        intListeners.remove(listener);
    }

    public void startCountdown(View view, long dur) {
        Countdowns.getInstance().start(view, dur, 1000, new Listener() {
            @Override
            public void onFinish(View view) {
                notifyFinished();
            }

            @Override
            public void onTick(View view, long millisUntilFinished) {
                // The value is remaining milliseconds cast to int, not seconds; for example, 9000
                // on a tick with nine seconds left.
                notifyIntListeners((int) millisUntilFinished);
            }
        });
    }

    public void removeBoolListener(ValueListener<Boolean> listener) {
        if (boolListeners == null) {
            return;
        }
        boolListeners.remove(listener);
    }

    public void addBoolListener(ValueListener<Boolean> listener) {
        if (boolListeners == null) {
            boolListeners = new ArrayList<>();
        }
        // A new bool listener is told false at once, before it joins the list, so it starts in the
        // not-finished state.
        listener.onValue(false);
        boolListeners.add(listener);
    }

    /**
     * Public, so callers can signal completion without a countdown. Does nothing if no bool
     * listener was ever added.
     */
    public void notifyFinished() {
        if (boolListeners == null) {
            return;
        }

        for (ValueListener<Boolean> listener : boolListeners) {
            listener.onValue(true);
        }
    }
}
