package app.sdk.ads.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-unit load switch: a unit that just failed to load rests for a while, so a screen that keeps
 * asking does not send a request after each failure.
 */
public final class UnitLoadGate {

    /** Rest after the first failure; doubles with each further failure, up to MAX_REST. */
    static final long FIRST_REST = 10 * 1000L;
    static final long MAX_REST = 5 * 60 * 1000L;

    private static final Map<String, long[]> failures = new HashMap<>();

    private UnitLoadGate() {
    }

    /**
     * @return true when unitId is set and not resting after a failure
     */
    public static synchronized boolean canLoad(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        long[] state = failures.get(unitId);
        if (state == null) {
            return true;
        }
        return System.currentTimeMillis() >= state[1];
    }

    /** A load of unitId failed. */
    public static synchronized void onLoadFailed(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        long[] state = failures.get(unitId);
        long count = state == null ? 1 : state[0] + 1;
        long rest = Math.min(MAX_REST, FIRST_REST << Math.min(count - 1, 16));
        failures.put(unitId, new long[]{count, System.currentTimeMillis() + rest});
    }

    /** A load of unitId succeeded: no more rest. */
    public static synchronized void onLoadSucceeded(String unitId) {
        failures.remove(unitId);
    }
}
