package com.drabeto.vpn.core.analytics.tracker;

import android.content.Context;

import com.drabeto.vpn.core.analytics.AnalyticsReporter;
import com.bribeza.base.app.BaseApplication;

/**
 * Inherits from AdEventLog (the ad library's daily event log) and declares only the
 * static trackEvent, which counts the app's own event there and sends it to analytics.
 */
public class ExtendedTrackingHelper
        extends app.sdk.ads.event.AdEventLog {

    public static void trackEvent(String eventName){
        Context context = BaseApplication.INSTANCE.getApplication();
        log(context, eventName, null);
        AnalyticsReporter.logEvent(context, eventName, null);
    }

}
