// Stand-in for an unknown third-party SDK that is not available here (sdk.core.* / sdk.track.*): a plain class
// that accepts the calls the app makes and keeps what it was told. This file: the connected-server reporter.
package sdk.track.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ServerTracker {
    public static final ServerTracker INSTANCE = new ServerTracker();

    /** One report: the server and whether the VPN is connected to it. */
    public static final class Report {
        public final String host;
        public final String isoCode;
        public final String port;
        public final String weight;
        public final String city;
        public final String isp;
        public final String tag;
        public final boolean connected;

        Report(String host, String isoCode, String port, String weight, String city, String isp, String tag,
               boolean connected) {
            this.host = host;
            this.isoCode = isoCode;
            this.port = port;
            this.weight = weight;
            this.city = city;
            this.isp = isp;
            this.tag = tag;
            this.connected = connected;
        }
    }

    private final List<Report> reports = Collections.synchronizedList(new ArrayList<>());

    private ServerTracker() {
    }

    public void report(String host, String isoCode, String port, String weight, String city, String isp, String tag,
                       boolean connected) {
        reports.add(new Report(host, isoCode, port, weight, city, isp, tag, connected));
    }

    public List<Report> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }
}
