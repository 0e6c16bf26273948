package app.sdk.ads.util;

import java.util.Calendar;

/**
 * Date helpers.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * @return true when both times (ms) fall on the same calendar day in the device's time zone
     */
    public static boolean isSameDay(long firstTime, long secondTime) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstTime);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondTime);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
