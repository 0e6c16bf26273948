package TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.IleocaecumExamplar;

import android.content.Context;
import android.content.SharedPreferences;

import TelraBex.IncreateSubman.ChogakFarish.AdSdk;
import TelraBex.IncreateSubman.ChogakFarish.DiscourageCoxswains.IncreateSubman_2;

/**
 * Ad event log of the library: each event (load, show, click, close of a format) is counted per day
 * in the app's preferences and written to the debug log. Apps extend it with their own events.
 */
public class QuadriplicatedLeanest_2 {

    private static final String PREFS = "ad_sdk_events";
    private static final String KEY_DAY = "day";

    protected QuadriplicatedLeanest_2() {
    }

    /**
     * Counts event once for today.
     *
     * @param detail what the event is about (scene or unit id), for the log only
     */
    public static void ChogakFarish(Context context, String event, String detail) {
        AdSdk.log(event + (detail == null || detail.isEmpty() ? "" : " " + detail));
        if (context == null || event == null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        if (!IncreateSubman_2.ChogakFarish(prefs.getLong(KEY_DAY, 0L), now)) {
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
        if (!IncreateSubman_2.ChogakFarish(prefs.getLong(KEY_DAY, 0L), System.currentTimeMillis())) {
            return 0;
        }
        return prefs.getInt(event, 0);
    }
}
