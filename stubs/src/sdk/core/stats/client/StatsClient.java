// Stand-in for an unknown third-party SDK that is not available here (sdk.core.* / sdk.track.*): a plain class
// that accepts the calls the app makes. This file: the stats client.
package sdk.core.stats.client;

import android.content.Context;

public final class StatsClient {
    private StatsClient() {
    }

    public static void init() {
    }

    public static void setAppCode(int code) {
    }

    public static void attach(Context appContext) {
    }
}
