/*
 * Static string keys for a home rating value, a last report date and a first open date.
 */
package com.drabeto.vpn.core.config;

public class HomePrefKeys {
    public static String homeRateKey = "sp_key_home_rate";
    public static String lastReportDateKey = "sp_key_home_last_report_date";
    public static String firstOpenDateKey = "sp_key_home_first_open_date";
}
