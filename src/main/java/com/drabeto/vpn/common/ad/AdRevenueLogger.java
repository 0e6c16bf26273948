package com.drabeto.vpn.common.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

import app.sdk.ads.AdSdk;
import app.sdk.ads.event.AdEventLog;

/**
 * Keeps the ad revenue the networks report (paid events): the running total per currency in
 * micros, and one "ad_paid" event per report in the ad event log.
 */
public final class AdRevenueLogger {

    private static final String PREFS = "ad_revenue";

    private AdRevenueLogger() {
    }

    /**
     * @param adUnitId  unit that earned the revenue
     * @param scene     scene the ad was shown at
     * @param placement where on that scene
     * @param network   network name, e.g. "admob"
     */
    public static void logPaidEvent(Context context, String adUnitId, String scene, String placement, String network,
                                    AdValue adValue, ResponseInfo responseInfo) {
        if (context == null || adValue == null) {
            return;
        }
        String currency = adValue.getCurrencyCode() == null ? "" : adValue.getCurrencyCode();
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "total_micros_" + currency;
        prefs.edit().putLong(key, prefs.getLong(key, 0L) + adValue.getValueMicros()).apply();
        String responseId = responseInfo == null ? null : responseInfo.getResponseId();
        AdSdk.log("paid " + adValue.getValueMicros() + " " + currency + " (precision " + adValue.getPrecisionType()
                + ") " + network + " " + adUnitId + " " + scene + "/" + placement + " response " + responseId);
        AdEventLog.log(context, "ad_paid", scene);
    }

    /**
     * @return the revenue reported so far in currency, in micros
     */
    public static long getTotalMicros(Context context, String currency) {
        if (context == null) {
            return 0L;
        }
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getLong("total_micros_" + (currency == null ? "" : currency), 0L);
    }
}
