// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the core's
// tcping: it measures a real TCP connect to the profile's host and port.
package com.github.shadowsocks.server.tcping;

import android.content.Context;
import android.text.TextUtils;

import com.github.shadowsocks.database.Profile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class TcpPing {
    /** Connect timeout, ms. */
    public static final int TIMEOUT_MS = 3000;

    private TcpPing() {
    }

    /** Milliseconds a TCP connect to the profile's server took (at least 1), or -1 when it failed. Blocks. */
    public static long ping(Context context, Profile profile) {
        if (profile == null || TextUtils.isEmpty(profile.getHost()) || profile.getRemotePort() <= 0
                || profile.getRemotePort() > 65535) {
            return -1L;
        }
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(profile.getHost(), profile.getRemotePort()), TIMEOUT_MS);
            return Math.max(1L, (System.nanoTime() - start) / 1_000_000L);
        } catch (IOException | RuntimeException e) {
            return -1L;
        }
    }
}
