/*
 * Sends a named event and its Bundle to Firebase Analytics, which is the path the other trackers
 * use, unless the user is flagged as an old user.
 */
package com.drabeto.vpn.core.analytics;

import android.content.Context;
import android.os.Bundle;

import com.bribeza.base.auth.UserAttributes;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase Analytics 事件统一上报封装
 */
public class AnalyticsReporter {
    public static void logEvent(Context context, String eventName, Bundle bundle) {
        // 开关打开时跳过上报
        if (UserAttributes.shared.isOldUser()) {
            return;
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }
}
