// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served here. Plain
// stand-in: every load succeeds at once (callbacks on the main looper), and a shown full-screen ad calls its
// show, impression, paid, reward and dismiss callbacks in that order. This file: the shared pieces of the stand-in.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AdNetworkStandIn {
    /** What one impression earns in the stand-in: 0.002 USD, estimated. */
    public static final long REVENUE_MICROS = 2000L;
    public static final String CURRENCY = "USD";

    /** Unit ids whose loads fail with "no fill" (set by tests). */
    private static final Set<String> noFillUnits = ConcurrentHashMap.newKeySet();

    private AdNetworkStandIn() {
    }

    /** For tests: from now on every load of adUnitId fails with ERROR_CODE_NO_FILL, until clearNoFill(). */
    public static void noFill(String adUnitId) {
        noFillUnits.add(adUnitId);
    }

    /** For tests: every unit fills again. */
    public static void clearNoFill() {
        noFillUnits.clear();
    }

    /** Runs r on the main looper, after the caller returns. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Why a load for this unit id fails, or null when it loads. */
    public static LoadAdError checkUnit(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Missing ad unit ID.", null);
        }
        if (noFillUnits.contains(adUnitId)) {
            return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", null);
        }
        return null;
    }

    public static ResponseInfo newResponseInfo() {
        return new ResponseInfo();
    }

    public static AdValue revenue() {
        return new AdValue(AdValue.PrecisionType.ESTIMATED, CURRENCY, REVENUE_MICROS);
    }

    public static AdError alreadyShown() {
        return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "The ad has already been shown.", AdError.UNDEFINED_DOMAIN);
    }

    public static AdError noActivity() {
        return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "The ad can not be shown without an activity.", AdError.UNDEFINED_DOMAIN);
    }
}
