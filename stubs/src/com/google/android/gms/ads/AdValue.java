// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served here. Plain
// stand-in: every load succeeds at once (callbacks on the main looper), and a shown full-screen ad calls its
// show, impression, paid, reward and dismiss callbacks in that order. This file: the revenue of one paid event.
package com.google.android.gms.ads;

public final class AdValue {
    /** How precise the value is. */
    public interface PrecisionType {
        int UNKNOWN = 0;
        int ESTIMATED = 1;
        int PUBLISHER_PROVIDED = 2;
        int PRECISE = 3;
    }

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
