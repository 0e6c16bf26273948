/*
 * Subscribes to VipTimerManager in the constructor and unsubscribes in onCleared, so the manager
 * does not keep the ViewModel past its owner. Each reported pair becomes the LiveData value that
 * views observe.
 */
package com.drabeto.vpn;

import android.os.Looper;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drabeto.vpn.vip.VipTimerManager;

/**
 * Carries the connect-time states of VipTimerManager (code, millis) to a screen's views for as long
 * as the screen lives.
 */
public class TimerStateViewModel extends ViewModel implements VipTimerManager.StateListener {

    private final MutableLiveData<Pair<Integer, Long>> timerState = new MutableLiveData<>();

    public TimerStateViewModel() {
        VipTimerManager.getInstance().addStateListener(this);
    }

    public LiveData<Pair<Integer, Long>> getTimerState() {
        return timerState;
    }

    @Override
    public void onStateChanged(Pair<Integer, Long> state) {
        // setValue is allowed only on the main thread. Other threads use postValue, which keeps
        // only the latest value when several are posted before the main thread dispatches.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            timerState.setValue(state);
        } else {
            timerState.postValue(state);
        }
    }

    @Override
    protected void onCleared() {
        VipTimerManager.getInstance().removeStateListener(this);
    }
}
