/*
 * Holds one global switch in a static field that starts false.
 */
package com.drabeto.vpn.core.config;

public class AppFlags {
    public static boolean enabled;

    public AppFlags() {
    }
}
