// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the helper
// that keeps the VPN process alive with a foreground service; under Robolectric it does nothing.
package com.github.shadowsocks.bg.service.manager;

import android.content.Context;

public final class KeepAliveManager {
    public static final KeepAliveManager INSTANCE = new KeepAliveManager();

    private KeepAliveManager() {
    }

    public void startKeepAliveService(Context context) {
    }
}
