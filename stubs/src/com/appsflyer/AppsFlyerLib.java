// Stand-in for the AppsFlyer SDK (com.appsflyer), which is not served here: it accepts the calls and, on start,
// reports an organic install to the conversion listener (on the main looper). This file: the SDK entry point.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;
    private boolean started;

    private AppsFlyerLib() {
    }

    @NonNull
    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean enabled) {
    }

    @NonNull
    public AppsFlyerLib init(@NonNull String devKey, @Nullable AppsFlyerConversionListener listener,
                             @NonNull Context context) {
        this.conversionListener = listener;
        return this;
    }

    /** Starts tracking; the conversion listener hears of an organic install (first launch) on the main looper. */
    public void start(@NonNull Context context) {
        boolean firstLaunch = !started;
        started = true;
        AppsFlyerConversionListener listener = conversionListener;
        if (listener == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("af_message", "organic install");
        data.put("is_first_launch", firstLaunch);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(data));
    }
}
