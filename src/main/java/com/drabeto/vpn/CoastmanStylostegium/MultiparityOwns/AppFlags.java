package com.drabeto.vpn.CoastmanStylostegium.MultiparityOwns;

public class AppFlags {
    /**
     * Static and shared across the process. It is false until something sets it.
     */
    public static boolean enabled;

    public AppFlags() {
    }
}
