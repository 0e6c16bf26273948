// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the app's
// binding to the VPN service (upstream aidl.ShadowsocksConnection). Binding registers the callback with the
// stand-in service (bg.ServiceEngine), which then reports the service and every change on the main looper.
package com.github.shadowsocks.aidl;

import android.content.Context;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.ServiceEngine;

public class ShadowsocksConnection {

    /** What the service reports to a bound client (upstream ShadowsocksConnection.Callback). */
    public interface Callback {
        void stateChanged(BaseService.State state, String profileName, String msg);

        void trafficUpdated(long profileId, TrafficStats stats);

        void trafficPersisted(long profileId);

        void onServiceConnected(IShadowsocksService service);

        void onServiceDisconnected();

        /** The service took a profile: true for a fresh start, false for a switch while running. */
        void profileApplied(boolean freshStart);
    }

    private boolean connectionActive;
    private Callback callback;
    private long bandwidthTimeout;

    /** listenForDeath asks to hear of the service process dying; the stand-in service never dies. */
    public ShadowsocksConnection(boolean listenForDeath) {
    }

    /** Binds to the service; callback may be null when the app listens through the core's view model. */
    public void connect(Context context, Callback callback) {
        if (connectionActive && this.callback != null && this.callback != callback) {
            ServiceEngine.unregister(this.callback);
        }
        connectionActive = true;
        this.callback = callback;
        ServiceEngine.register(callback);
        ServiceEngine.setBandwidthTimeout(bandwidthTimeout);
        ServiceEngine.serviceConnected();
    }

    /** Drops the binding made by connect. */
    public void disconnect(Context context) {
        if (callback != null) {
            ServiceEngine.unregister(callback);
        }
        callback = null;
        connectionActive = false;
        ServiceEngine.setBandwidthTimeout(0L);
    }

    /** How often (ms) traffic reports are sent while bound and connected; 0 stops them. */
    public void setBandwidthTimeout(long timeoutMs) {
        bandwidthTimeout = timeoutMs;
        if (connectionActive) {
            ServiceEngine.setBandwidthTimeout(timeoutMs);
        }
    }
}
