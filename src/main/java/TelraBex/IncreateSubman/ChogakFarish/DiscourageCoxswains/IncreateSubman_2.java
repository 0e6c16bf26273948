package TelraBex.IncreateSubman.ChogakFarish.DiscourageCoxswains;

import java.util.Calendar;

/**
 * Date helpers.
 */
public final class IncreateSubman_2 {

    private IncreateSubman_2() {
    }

    /**
     * @return true when both times (ms) fall on the same calendar day in the device's time zone
     */
    public static boolean ChogakFarish(long firstTime, long secondTime) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstTime);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondTime);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
