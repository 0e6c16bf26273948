/*
 * Four public hooks share one private sender, so the event name and key are kept in one place. No
 * state is kept between calls, so nothing checks that open comes before show or that close follows
 * open.
 */
package com.drabeto.vpn.core.analytics.tracker;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.drabeto.vpn.core.analytics.AnalyticsReporter;

/**
 * Each hook sends the page event ud_page_show with its action under page_action.
 */
public class PageShowTracker {

    /**
     * The caller's context is passed straight to AnalyticsReporter, which gets the Firebase
     * instance from it.
     */
    private static void reportPageAction(@NonNull Context context, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("page_action", action);
        AnalyticsReporter.logEvent(context, "ud_page_show", bundle);
    }

    public static void onClose(@NonNull Context context) {
        reportPageAction(context, "close");
    }

    public static void onOpen(@NonNull Context context) {
        reportPageAction(context, "open");
    }

    public static void onShow(@NonNull Context context) {
        reportPageAction(context, "show");
    }

    public static void onHide(@NonNull Context context) {
        reportPageAction(context, "hide");
    }
}
