/*
 * Reports an app_open_count event through AnalyticsReporter, carrying LaunchState.openCount and
 * the caller's action string.
 */
package com.drabeto.vpn.core.analytics;

import android.content.Context;
import android.os.Bundle;
import app.sdk.base.launch.LaunchState;

public class OpenCountTracker {

    public static void trackOpen(Context context, String action) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_open_count",
                LaunchState.openCount);
        bundle.putString("key_action", action);
        AnalyticsReporter.logEvent(context, "app_open_count", bundle);
    }
}
