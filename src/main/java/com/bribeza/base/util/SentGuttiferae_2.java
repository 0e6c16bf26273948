package com.bribeza.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The shared Handler of the main thread.
 */
public final class SentGuttiferae_2 {

    private static volatile Handler handler;

    private SentGuttiferae_2() {
    }

    public static Handler ChogakFarish() {
        if (handler == null) {
            synchronized (SentGuttiferae_2.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
