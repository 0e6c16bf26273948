// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served here. Plain
// stand-in: every load succeeds at once (callbacks on the main looper), and a shown full-screen ad calls its
// show, impression, paid, reward and dismiss callbacks in that order. This file: the ad source that filled a request.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdapterResponseInfo {
    AdapterResponseInfo() {
    }

    public String getAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    public String getAdSourceName() {
        return "AdMob Network";
    }

    public String getAdSourceId() {
        return "stand-in";
    }

    public String getAdSourceInstanceName() {
        return "AdMob (default)";
    }

    public String getAdSourceInstanceId() {
        return "stand-in";
    }

    public long getLatencyMillis() {
        return 0L;
    }

    public AdError getAdError() {
        return null;
    }

    public Bundle getCredentials() {
        return new Bundle();
    }
}
