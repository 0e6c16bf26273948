/*
 * Builds the Google Mobile Ads NativeAdView for a full-screen native ad in two steps. First one of
 * two layouts is inflated and its child views are registered with the NativeAdView. Then a
 * NativeAd's assets are bound into those registered views and the ad is attached. The same rich
 * value from isRich should go to both steps, because inflation shows or hides the icon and
 * bindCommon fills the icon only while it is visible. Text assets that are null or empty hide
 * their view instead of showing an empty field.
 */
package com.telsavio.telsavio.ad.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fruit.vertex.vpn.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.sdk.ads.AdSdk;

/**
 * Inflates and fills the full-screen native ad views: one layout for app-install ads (with store,
 * price and rating) and one for content ads.
 */
public class NativeAdInflater {

    /**
     * @return true for a rich ad, one with an icon and a star rating; its header row shows both
     */
    public boolean isRich(NativeAd nativeAd) {
        // Needs both an icon and a rating; an ad with an icon but no rating is not rich, so its
        // icon is hidden.
        return nativeAd != null && nativeAd.getIcon() != null && nativeAd.getStarRating() != null;
    }

    /** The app-install layout (with store info). */
    public NativeAdView inflateAppInstall(Context context, boolean rich) {
        // Inflated with a null parent, so the caller must add the view to a container; the
        // layout's root must be a NativeAdView or the cast throws ClassCastException.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                .inflate(R.layout.native_ad_full_store_view, null);
        // Must run before showHeader, because getIconView returns null until setIconView has been
        // called.
        registerViews(adView);
        // Store, price and rating are registered only in this layout; on the content layout their
        // getters would return null.
        adView.setStoreView(adView.findViewById(R.id.native_ad_store));
        adView.setPriceView(adView.findViewById(R.id.native_ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.native_ad_rating));
        showHeader(adView, rich);
        return adView;
    }

    /** The content layout (no store info). */
    public NativeAdView inflateContent(Context context, boolean rich) {
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                .inflate(R.layout.native_ad_full_content_view, null);
        registerViews(adView);
        showHeader(adView, rich);
        return adView;
    }

    /** Fills the app-install layout. */
    public void bindAppInstall(NativeAd nativeAd, View view, boolean rich) {
        // The view must come from inflateAppInstall; any other view fails the cast.
        NativeAdView adView = (NativeAdView) view;
        bindCommon(nativeAd, adView);
        setText(adView.getStoreView(), nativeAd.getStore());
        setText(adView.getPriceView(), nativeAd.getPrice());
        View ratingView = adView.getStarRatingView();
        // The rating shows only when rich and the ad has a rating. For example, rich false with a
        // rating of 4.5 still hides the bar.
        if (ratingView instanceof RatingBar) {
            Double rating = nativeAd.getStarRating();
            if (rich && rating != null) {
                ((RatingBar) ratingView).setRating(rating.floatValue());
                ratingView.setVisibility(View.VISIBLE);
            } else {
                ratingView.setVisibility(View.GONE);
            }
        }
        // Attached last, after every asset has been written into its view.
        adView.setNativeAd(nativeAd);
    }

    /** Fills the content layout. */
    public void bindContent(NativeAd nativeAd, View view) {
        NativeAdView adView = (NativeAdView) view;
        bindCommon(nativeAd, adView);
        adView.setNativeAd(nativeAd);
    }

    private void registerViews(NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.native_ad_headline));
        adView.setBodyView(adView.findViewById(R.id.native_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.native_ad_cta));
        adView.setIconView(adView.findViewById(R.id.native_ad_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.native_ad_advertiser));
        // findViewById must find a MediaView here, or the next line throws NullPointerException.
        MediaView mediaView = adView.findViewById(R.id.native_ad_media);
        mediaView.setImageScaleType(AdSdk.getImageScaleType());
        adView.setMediaView(mediaView);
    }

    private void showHeader(NativeAdView adView, boolean rich) {
        View icon = adView.getIconView();
        if (icon != null) {
            icon.setVisibility(rich ? View.VISIBLE : View.GONE);
        }
    }

    private void bindCommon(NativeAd nativeAd, NativeAdView adView) {
        setText(adView.getHeadlineView(), nativeAd.getHeadline());
        setText(adView.getBodyView(), nativeAd.getBody());
        setText(adView.getCallToActionView(), nativeAd.getCallToAction());
        setText(adView.getAdvertiserView(), nativeAd.getAdvertiser());
        View iconView = adView.getIconView();
        // The visibility check ties the image to showHeader: a non-rich layout keeps its icon
        // hidden and unfilled.
        if (iconView instanceof ImageView && iconView.getVisibility() == View.VISIBLE) {
            NativeAd.Image icon = nativeAd.getIcon();
            ((ImageView) iconView).setImageDrawable(icon == null ? null : icon.getDrawable());
        }
    }

    private void setText(View view, String text) {
        if (!(view instanceof TextView)) {
            return;
        }
        // Visibility is set on both branches, so a view hidden for one ad shows again when it is
        // bound to an ad that has that text.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
