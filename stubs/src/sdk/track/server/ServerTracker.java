// Stand-in for an unknown third-party SDK that is not available here (sdk.core.* / sdk.track.*): a plain class
// that accepts the calls the app makes. This file: the connected-server reporter.
package sdk.track.server;

public final class ServerTracker {
    public static final ServerTracker INSTANCE = new ServerTracker();

    private ServerTracker() {
    }

    /** One report: the server and whether the VPN is connected to it. */
    public void report(String host, String isoCode, String port, String weight, String city, String isp, String tag,
                       boolean connected) {
    }
}
