// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served here. Plain
// stand-in: every load succeeds at once (callbacks on the main looper), and a shown full-screen ad calls its
// show, impression, paid, reward and dismiss callbacks in that order. This file: the native ad loader.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private int pending;

    private AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAd(@NonNull AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    /** Each ad loads at once and goes to the native listener; a failure goes to the AdListener. */
    public void loadAds(@NonNull AdRequest adRequest, int maxNumberOfAds) {
        int count = Math.max(1, Math.min(5, maxNumberOfAds));
        pending += count;
        for (int i = 0; i < count; i++) {
            AdNetworkStandIn.post(() -> {
                pending--;
                LoadAdError error = AdNetworkStandIn.checkUnit(adUnitId);
                if (error != null) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error);
                    }
                    return;
                }
                if (nativeListener != null) {
                    nativeListener.onNativeAdLoaded(new NativeAd(context, adUnitId, adListener));
                }
            });
        }
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(@NonNull Context context, @NonNull String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        @NonNull
        public Builder forNativeAd(@NonNull NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        @NonNull
        public Builder withAdListener(@NonNull AdListener listener) {
            this.adListener = listener;
            return this;
        }

        @NonNull
        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
