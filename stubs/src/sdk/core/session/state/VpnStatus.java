// Stand-in for an unknown third-party SDK that is not available here (sdk.core.* / sdk.track.*): a plain class
// that accepts the calls the app makes. This file: the VPN connected flag the SDK reads.
package sdk.core.session.state;

public final class VpnStatus {
    private VpnStatus() {
    }

    public static void setConnected(boolean isConnected) {
    }
}
