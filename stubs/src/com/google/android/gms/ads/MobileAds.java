// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served here. Plain
// stand-in: every load succeeds at once (callbacks on the main looper), and a shown full-screen ad calls its
// show, impression, paid, reward and dismiss callbacks in that order. This file: the SDK entry point.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(@NonNull Context context) {
        initialize(context, null);
    }

    /** Ready at once; the listener hears it on the main looper. */
    public static void initialize(@NonNull Context context, @Nullable OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) {
            AdNetworkStandIn.post(() -> listener.onInitializationComplete(new InitializationStatus() {
                @NonNull
                @Override
                public Map<String, AdapterStatus> getAdapterStatusMap() {
                    return Collections.singletonMap("com.google.android.gms.ads.MobileAds",
                            new AdapterStatus(AdapterStatus.State.READY, "stand-in", 0));
                }
            }));
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setRequestConfiguration(@NonNull RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    @NonNull
    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setAppMuted(boolean muted) {
    }

    public static void setAppVolume(float volume) {
    }
}
