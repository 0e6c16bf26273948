package com.bribeza.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.bribeza.base.app.BaseApplication;

/**
 * Whether the device is online, that is, it has a network that reaches the internet.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** Online check with the application context. */
    public static boolean isOnline() {
        return isOnline(BaseApplication.INSTANCE.getApplication());
    }

    /** Online check. */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        if (caps != null) {
            return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        // No capabilities reported for the active network: fall back to its connected state.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
