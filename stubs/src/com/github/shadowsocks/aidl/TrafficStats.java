// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: one traffic
// report of the running service (upstream aidl.TrafficStats), rates in bytes per second and totals in bytes.
package com.github.shadowsocks.aidl;

public final class TrafficStats {
    private final long txRate;
    private final long rxRate;
    private final long txTotal;
    private final long rxTotal;

    public TrafficStats(long txRate, long rxRate, long txTotal, long rxTotal) {
        this.txRate = txRate;
        this.rxRate = rxRate;
        this.txTotal = txTotal;
        this.rxTotal = rxTotal;
    }

    /** Upload rate, bytes per second. */
    public long getTxRate() {
        return txRate;
    }

    /** Download rate, bytes per second. */
    public long getRxRate() {
        return rxRate;
    }

    /** Bytes moved both ways since the connection started. */
    public long getTotalBytes() {
        return txTotal + rxTotal;
    }
}
