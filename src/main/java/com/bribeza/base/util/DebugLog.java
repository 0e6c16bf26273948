package com.bribeza.base.util;

import android.util.Log;

/**
 * The app's debug log, behind one switch (off unless setEnabled(true) turns it on).
 */
public final class DebugLog {

    private static volatile boolean enabled;

    private DebugLog() {
    }

    /** Turns the log on or off. */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /** Writes a debug line when the log is on. */
    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
