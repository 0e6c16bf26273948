package com.bribeza.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The shared Handler of the main thread.
 */
public final class MainHandler {

    private static volatile Handler handler;

    private MainHandler() {
    }

    public static Handler get() {
        if (handler == null) {
            synchronized (MainHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
