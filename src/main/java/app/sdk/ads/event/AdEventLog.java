package app.sdk.ads.event;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.ads.AdSdk;
import app.sdk.ads.util.DateUtils;

/**
 * Ad event log of the library: each event (load, show, click, close of a format) is counted per day
 * in the app's preferences and written to the debug log. Apps extend it with their own events.
 */
public class AdEventLog {

    private static final String PREFS = "ad_sdk_events";
    private static final String KEY_DAY = "day";

    protected AdEventLog() {
    }

    /**
     * Counts event once for today.
     *
     * @param detail what the event is about (scene or unit id), for the log only
     */
    public static void log(Context context, String event, String detail) {
        AdSdk.log(event + (detail == null || detail.isEmpty() ? "" : " " + detail));
        if (context == null || event == null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        if (!DateUtils.isSameDay(prefs.getLong(KEY_DAY, 0L), now)) {
            editor.clear().putLong(KEY_DAY, now);
            editor.putInt(event, 1);
        } else {
            editor.putInt(event, prefs.getInt(event, 0) + 1);
        }
        editor.apply();
    }

    /**
     * @return how many times event was counted today
     */
    public static int getTodayCount(Context context, String event) {
        if (context == null || event == null) {
            return 0;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!DateUtils.isSameDay(prefs.getLong(KEY_DAY, 0L), System.currentTimeMillis())) {
            return 0;
        }
        return prefs.getInt(event, 0);
    }
}
