/*
 * Builds the ud_open event from the caller's day index and, when cached install info exists, its
 * channel, then hands it to AnalyticsReporter, which drops it for users flagged as old.
 */
package com.drabeto.vpn.core.analytics.tracker;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import app.sdk.base.attribution.InstallAttribution;

import com.drabeto.vpn.core.analytics.AnalyticsReporter;
import com.bribeza.base.installl.bean.InstallInfoBean;
import com.bribeza.base.util.DebugLog;

public class AppOpenTracker {

    public static void trackOpen(@NonNull Context context, int openDayIndex) {
        // The log tag is AppReportUtils, not this class name, so filter debug logs by that tag.
        DebugLog.d("AppReportUtils", "open");
        Bundle bundle = new Bundle();
        // openDayIndex is sent as given, with no check, so zero or negative values are reported
        // too.
        bundle.putInt("ud_open_day_index", openDayIndex);
        // The install info may be null, and then ud_open_user_cnl is left out and only
        // ud_open_day_index is set.
        InstallInfoBean installInfoBean = InstallAttribution.getCachedInstallInfo();
        if (installInfoBean != null) {
            bundle.putString("ud_open_user_cnl", installInfoBean.getCnl());
        }
        AnalyticsReporter.logEvent(context, "ud_open", bundle);

    }
}
