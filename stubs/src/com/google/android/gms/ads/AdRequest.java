// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served here. Plain
// stand-in: every load succeeds at once (callbacks on the main looper), and a shown full-screen ad calls its
// show, impression, paid, reward and dismiss callbacks in that order. This file: an ad request.
package com.google.android.gms.ads;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int ERROR_CODE_APP_ID_MISSING = 8;
    public static final int ERROR_CODE_REQUEST_ID_MISMATCH = 10;
    public static final int ERROR_CODE_INVALID_AD_STRING = 11;
    public static final int ERROR_CODE_MEDIATION_NO_FILL = 9;

    private final android.os.Bundle adMobExtras;

    protected AdRequest(Builder builder) {
        this.adMobExtras = builder.adMobExtras;
    }

    /** Extras given for adapterClass (here only AdMob's own adapter), or null. */
    public android.os.Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return adapterClass == com.google.ads.mediation.admob.AdMobAdapter.class ? adMobExtras : null;
    }

    public static class Builder {
        private android.os.Bundle adMobExtras;

        public Builder() {
        }

        /** Extras for one network adapter, e.g. {"npa": "1"} for non-personalized AdMob ads. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, android.os.Bundle networkExtras) {
            if (adapterClass == com.google.ads.mediation.admob.AdMobAdapter.class) {
                adMobExtras = networkExtras;
            }
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
