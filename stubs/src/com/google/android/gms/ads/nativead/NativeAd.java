// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served here. Plain
// stand-in: every load succeeds at once (callbacks on the main looper), and a shown full-screen ad calls its
// show, impression, paid, reward and dismiss callbacks in that order. This file: a native ad with fixed stand-in assets (an app-install ad: it has a store).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdNetworkStandIn;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(@NonNull NativeAd nativeAd);
    }

    /** One image asset. */
    public abstract static class Image {
        @Nullable
        public abstract Drawable getDrawable();
    }

    private static Image colorImage(int color) {
        return new Image() {
            private final Drawable drawable = new ColorDrawable(color);

            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
    }

    private final AdListener adListener;
    private final ResponseInfo responseInfo = AdNetworkStandIn.newResponseInfo();
    private final Image icon = colorImage(Color.rgb(0x42, 0x85, 0xF4));
    private final Image mainImage = colorImage(Color.rgb(0xDD, 0xDD, 0xDD));
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    /** Made by AdLoader for a loaded ad; events go to the loader's AdListener. */
    public NativeAd(Context context, String adUnitId, AdListener adListener) {
        this.adListener = adListener;
    }

    @Nullable
    public String getHeadline() {
        return "Stand-in ad";
    }

    @Nullable
    public String getBody() {
        return "An ad shown by the ad network stand-in.";
    }

    @Nullable
    public String getCallToAction() {
        return "Install";
    }

    @Nullable
    public Image getIcon() {
        return icon;
    }

    @Nullable
    public String getAdvertiser() {
        return "Stand-in advertiser";
    }

    @Nullable
    public String getStore() {
        return "Google Play";
    }

    @Nullable
    public String getPrice() {
        return "Free";
    }

    @Nullable
    public Double getStarRating() {
        return 4.5;
    }

    @Nullable
    public MediaContent getMediaContent() {
        return new MediaContent() {
            @Override
            public float getAspectRatio() {
                return 16f / 9f;
            }

            @Override
            public boolean hasVideoContent() {
                return false;
            }

            @Override
            public Drawable getMainImage() {
                return mainImage.getDrawable();
            }
        };
    }

    @Nullable
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The ad was put into a NativeAdView: its impression and paid event are reported once. */
    void recordImpression() {
        if (impressionRecorded || destroyed) {
            return;
        }
        impressionRecorded = true;
        AdNetworkStandIn.post(() -> {
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(AdNetworkStandIn.revenue());
            }
        });
    }

    void recordClick() {
        if (adListener != null && !destroyed) {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
