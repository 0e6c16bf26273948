package com.drabeto.vpn.CoastmanStylostegium.TinpotLikability.TelraBex;

import android.content.Context;

import com.drabeto.vpn.CoastmanStylostegium.TinpotLikability.AnalyticsReporter;
import com.bribeza.base.app.BaseApplication;

/**
 * Inherits from QuadriplicatedLeanest_2 (the ad library's daily event log) and declares only the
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
