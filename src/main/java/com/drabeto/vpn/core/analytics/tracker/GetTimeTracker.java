/*
 * Sends ud_get_time events, with each method fixing a scene name and a step number in get_action
 * before passing the bundle to AnalyticsReporter. The get_free and get_video methods also read the
 * shared fromGuide flag when they run, so their source is whatever the flag holds at that moment.
 * The show_container and click_remind methods ignore the flag.
 */
package com.drabeto.vpn.core.analytics.tracker;

import android.content.Context;
import android.os.Bundle;

import com.drabeto.vpn.core.analytics.AnalyticsReporter;

public class GetTimeTracker {

    /**
     * Static and shared by all calls, and nothing in this class resets it. Set it before a
     * get_free or get_video call to get guide instead of home.
     */
    public static boolean fromGuide = false;


    /**
     * The container and remind scenes set no get_time_source, so fromGuide does not change them.
     */
    public static void trackShowContainer(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("get_time_scenes", "show_container");
        // The container scene only reports step 1; this class has no step 2 or 3 for it.
        bundle.putInt("get_action", 1);
        AnalyticsReporter.logEvent(context, "ud_get_time", bundle);
    }


    public static void trackClickRemind(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("get_time_scenes", "click_remind");
        bundle.putInt("get_action", 1);
        AnalyticsReporter.logEvent(context, "ud_get_time", bundle);
    }
    /**
     * The three get_free methods differ only in get_action (1, 2 or 3). Callers pick the step by
     * picking the method, so a new step means a new method.
     */
    public static void trackGetFreeAction1(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("get_time_scenes", "get_free");
        bundle.putInt("get_action", 1);
        // For example, trackGetVideoAction2 with fromGuide true gives scene get_video, action 2
        // and source guide.
        bundle.putString("get_time_source", fromGuide ? "guide" : "home");
        AnalyticsReporter.logEvent(context, "ud_get_time", bundle);
    }

    public static void trackGetFreeAction2(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("get_time_scenes", "get_free");
        bundle.putInt("get_action", 2);
        // fromGuide is read at send time and not captured earlier, so changing it between step 1
        // and step 2 gives the two events different sources.
        bundle.putString("get_time_source", fromGuide ? "guide" : "home");
        AnalyticsReporter.logEvent(context, "ud_get_time", bundle);
    }

    public static void trackGetFreeAction3(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("get_time_scenes", "get_free");
        bundle.putInt("get_action", 3);
        bundle.putString("get_time_source", fromGuide ? "guide" : "home");
        AnalyticsReporter.logEvent(context, "ud_get_time", bundle);
    }
    /**
     * Mirrors the get_free methods under scene get_video. For example, trackGetVideoAction1 with
     * fromGuide false sends scene get_video, action 1 and source home.
     */
    public static void trackGetVideoAction1(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("get_time_scenes", "get_video");
        bundle.putInt("get_action", 1);
        bundle.putString("get_time_source", fromGuide ? "guide" : "home");
        AnalyticsReporter.logEvent(context, "ud_get_time", bundle);
    }

    public static void trackGetVideoAction2(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("get_time_scenes", "get_video");
        bundle.putInt("get_action", 2);
        bundle.putString("get_time_source", fromGuide ? "guide" : "home");
        AnalyticsReporter.logEvent(context, "ud_get_time", bundle);
    }

    public static void trackGetVideoAction3(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("get_time_scenes", "get_video");
        bundle.putInt("get_action", 3);
        bundle.putString("get_time_source", fromGuide ? "guide" : "home");
        AnalyticsReporter.logEvent(context, "ud_get_time", bundle);
    }
}
