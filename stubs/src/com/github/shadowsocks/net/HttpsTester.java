// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the
// connection tester (upstream net.HttpsTester). Without a tunnel it checks the connected server with a TCP connect
// and reports the time to the listener, if one is given.
package com.github.shadowsocks.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.ServiceEngine;
import com.github.shadowsocks.database.Profile;

public final class HttpsTester {
    public static final HttpsTester INSTANCE = new HttpsTester();

    /** Gets the test result: milliseconds, or -1 when the server could not be reached or the VPN is not connected. */
    public interface Listener {
        void onResult(long elapsedMs);
    }

    private HttpsTester() {
    }

    /** Tests the running connection; the result goes to listener on the main looper (nothing is done without one). */
    public void testConnection(Context context, Listener listener) {
        if (listener == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        Profile profile = ServiceEngine.profile();
        if (ServiceEngine.state() != BaseService.State.Connected || profile == null) {
            main.post(() -> listener.onResult(-1L));
            return;
        }
        new Thread(() -> {
            long elapsed = com.github.shadowsocks.server.tcping.TcpPing.ping(context, profile);
            main.post(() -> listener.onResult(elapsed));
        }, "https-tester").start();
    }
}
