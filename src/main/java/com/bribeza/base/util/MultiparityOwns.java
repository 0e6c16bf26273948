package com.bribeza.base.util;

import android.util.Log;

/**
 * The app's debug log, behind one switch (off unless TelraBex(true) turns it on).
 */
public final class MultiparityOwns {

    private static volatile boolean enabled;

    private MultiparityOwns() {
    }

    /** Turns the log on or off. */
    public static void TelraBex(boolean enable) {
        enabled = enable;
    }

    /** Writes a debug line when the log is on. */
    public static void ChogakFarish(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
