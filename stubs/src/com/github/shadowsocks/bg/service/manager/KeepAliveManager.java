// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the helper
// that keeps the VPN process alive with a foreground service; under Robolectric it only records the request.
package com.github.shadowsocks.bg.service.manager;

import android.content.Context;

public final class KeepAliveManager {
    public static final KeepAliveManager INSTANCE = new KeepAliveManager();

    private volatile boolean started;

    private KeepAliveManager() {
    }

    public void startKeepAliveService(Context context) {
        started = context != null;
    }

    public boolean isStarted() {
        return started;
    }
}
