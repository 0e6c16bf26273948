// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the core's
// view model that turns the service's reports into LiveData for the screens. Each instance listens to the stand-in
// service from its creation until it is cleared; values are set on the main looper.
package com.github.shadowsocks.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.ServiceEngine;

import kotlin.Pair;
import kotlin.Triple;

public class ShadowsocksViewModel extends ViewModel implements ShadowsocksConnection.Callback {
    private final MutableLiveData<Triple<BaseService.State, String, String>> stateEvents = new MutableLiveData<>();
    private final MutableLiveData<Boolean> profileApplied = new MutableLiveData<>();
    private final MutableLiveData<Pair<Long, TrafficStats>> traffic = new MutableLiveData<>();
    private final MutableLiveData<Integer> trafficPersisted = new MutableLiveData<>();
    private final MutableLiveData<IShadowsocksService> serviceConnected = new MutableLiveData<>();
    private final MutableLiveData<Boolean> serviceDisconnected = new MutableLiveData<>();
    private final MutableLiveData<Boolean> binderDied = new MutableLiveData<>();

    public ShadowsocksViewModel() {
        ServiceEngine.register(this);
    }

    /** (state, profile name, error message or null) on every state change. */
    public LiveData<Triple<BaseService.State, String, String>> getStateEvents() {
        return stateEvents;
    }

    /** true when the service starts with a profile, false when it switches a running connection to another. */
    public LiveData<Boolean> getProfileApplied() {
        return profileApplied;
    }

    /** (connection id, stats) at the interval the connection asked for, while connected. */
    public LiveData<Pair<Long, TrafficStats>> getTraffic() {
        return traffic;
    }

    /** The connection id whose totals were saved, after each stop. */
    public LiveData<Integer> getTrafficPersisted() {
        return trafficPersisted;
    }

    /** The service, each time a connection binds to it. */
    public LiveData<IShadowsocksService> getServiceConnected() {
        return serviceConnected;
    }

    /** Set when the binding is dropped by the service (it ends after a stop). */
    public LiveData<Boolean> getServiceDisconnected() {
        return serviceDisconnected;
    }

    /** Set when the service process dies and the binding should be made again (never in the stand-in). */
    public LiveData<Boolean> getBinderDied() {
        return binderDied;
    }

    @Override
    public void stateChanged(BaseService.State state, String profileName, String msg) {
        stateEvents.setValue(new Triple<>(state, profileName, msg));
    }

    @Override
    public void trafficUpdated(long profileId, TrafficStats stats) {
        traffic.setValue(new Pair<>(profileId, stats));
    }

    @Override
    public void trafficPersisted(long profileId) {
        trafficPersisted.setValue((int) profileId);
    }

    @Override
    public void onServiceConnected(IShadowsocksService service) {
        serviceConnected.setValue(service);
    }

    @Override
    public void onServiceDisconnected() {
        serviceDisconnected.setValue(Boolean.TRUE);
    }

    @Override
    public void profileApplied(boolean freshStart) {
        profileApplied.setValue(freshStart);
    }

    @Override
    protected void onCleared() {
        ServiceEngine.unregister(this);
    }
}
