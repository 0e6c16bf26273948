/*
 * Reports notification state changes as one ud_notification event whose only field is an int flag.
 * The two public hooks map enabled and disabled onto that flag through a single private sender.
 */
package com.drabeto.vpn.core.analytics.tracker;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.drabeto.vpn.core.analytics.AnalyticsReporter;

public class NotificationActionTracker {
    /**
     * open is 1 when notifications are enabled and 0 when disabled, stored under
     * ud_notification_action.
     */
    private static void reportNotificationAction(@NonNull Context context, int open) {
        Bundle extra = new Bundle();
        extra.putInt("ud_notification_action", open);
        AnalyticsReporter.logEvent(context, "ud_notification", extra);

    }

    /**
     * Each call sends an event even if the state did not change, so repeated calls give repeated
     * events.
     */
    public static void onNotificationEnabled(@NonNull Context context) {
        reportNotificationAction(context, 1);
    }
    public static void onNotificationDisabled(@NonNull Context context) {
        reportNotificationAction(context, 0);
    }
}
