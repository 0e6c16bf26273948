package app.sdk.ads.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler shared by the ad library and the app.
 */
public final class MainThreadHandler {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {
    }

    public static Handler get() {
        return MAIN;
    }
}
