// Stand-in for an unknown third-party SDK that is not available here (sdk.core.* / sdk.track.*): a plain class
// that accepts the calls the app makes and keeps what it was told. This file: the stats client.
package sdk.core.stats.client;

import android.content.Context;

public final class StatsClient {
    private static volatile boolean initialized;
    private static volatile int appCode;
    private static volatile Context context;

    private StatsClient() {
    }

    public static void init() {
        initialized = true;
    }

    public static void setAppCode(int code) {
        appCode = code;
    }

    public static void attach(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static int getAppCode() {
        return appCode;
    }

    public static boolean isAttached() {
        return context != null;
    }
}
