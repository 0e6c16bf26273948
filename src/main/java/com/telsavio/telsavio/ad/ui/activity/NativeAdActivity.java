/*
 * Shows the native ad held in the static NativeAdCache full screen and reports what happens to it
 * to an AdShowListener. start launches the activity. onCreate tints the status bar, sets the
 * layout, wires the close button and calls loadAd. loadAd reads the cached ad and its ids,
 * inflates and binds an app-install or content view, and then fires onShown. The back key, the
 * close button and every load failure end in closeAd, so onClosed can fire even when onShown never
 * did.
 */
package com.telsavio.telsavio.ad.ui.activity;

import app.sdk.ads.nativead.NativeAdCache;
import app.sdk.ads.nativead.NativePageListeners;
import app.sdk.ads.style.StatusBarStyle;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.fruit.vertex.vpn.R;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.telsavio.telsavio.ad.ui.NativeAdInflater;
import com.telsavio.telsavio.listener.AdShowListener;

/**
 * Full-screen AdMob native ad activity
 */
public class NativeAdActivity extends AppCompatActivity implements View.OnClickListener{
    private String platformId;
    private String adCacheId;
    private String platformType;
    private NativeAd nativeAd;
    private AdShowListener adListener;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context launch this screen; any failure to start
     * is printed and ignored, so the caller gets no signal that nothing was shown.
     */
    public static void start(Context context) {
        try {
            Intent upGoodIntent = new Intent();
            upGoodIntent.setClass(context, NativeAdActivity.class);
            upGoodIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(upGoodIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cached native ad into the container
     */
    private void loadAd() {
        ViewGroup nativeAdContainer = findViewById(R.id.frame_full_view_container);
        // Cached native ad
        nativeAd = NativeAdCache.nativeAd;
        // With nothing cached, closeAd runs before the ids below are read, so the listener is
        // still null and only the cache clear and finish take effect.
        if (nativeAd == null) {
            closeAd();
            return;
        }
        // Extra Data
        platformId = NativeAdCache.platformId;
        adCacheId = NativeAdCache.adCacheId;
        platformType = NativeAdCache.platformType;
        adListener = NativePageListeners.get(adCacheId);
        try {
            NativeAdInflater inflateHelper = new NativeAdInflater();
            boolean isNativeAdExecutive = inflateHelper.isRich(nativeAd);
            NativeAdView nativeAdView;
            // A non-empty store name selects the app-install layout and binder; a null or empty
            // one falls back to the content layout.
            if (!TextUtils.isEmpty(nativeAd.getStore())) {
                // Ad with store info
                nativeAdView = inflateHelper.inflateAppInstall(getApplicationContext(), isNativeAdExecutive);
                inflateHelper.bindAppInstall(nativeAd, nativeAdView, isNativeAdExecutive);
            }
            else {
                // Ad without store info
                nativeAdView = inflateHelper.inflateContent(getApplicationContext(), isNativeAdExecutive);
                inflateHelper.bindContent(nativeAd, nativeAdView);
            }
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(nativeAdView);
        } catch (Exception e) {
            closeAd();
            return;
        } catch (Throwable t) {
            closeAd();
            return;
        }
        // Callback
        if (adListener != null) {
            // onShown is reached only after the bound view is attached, and receives platformId,
            // platformType and adCacheId in that order.
            adListener.onShown(platformId, platformType, adCacheId);
        }
    }

    /**
     * Close Native Ad
     */
    private void closeAd() {
        // Destroy NativeAd Object
        if (nativeAd != null) {
            // Back key, close button and load failure all close through this method. It destroys
            // the ad, notifies the listener, hands the cache id to NativeAdCache.clear and
            // finishes.
            nativeAd.destroy();
        }
        // Notify closed
        if (adListener != null) {
            adListener.onClosed(platformId, platformType, adCacheId);
        }
        NativeAdCache.clear(adCacheId);
        finish();
    }

    /**
     * Call when press back key
     */
    @Override
    public void onBackPressed() {
        closeAd();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_admob_native_close) {
            closeAd();
        }
    }

    /**
     * Lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the superclass onCreate throws, the activity finishes without loading the ad, so
        // neither listener callback nor NativeAdCache.clear runs.
        try {
            super.onCreate(savedInstanceState);
        } catch (Throwable e) {
            finish();
            e.printStackTrace();
            return;
        }
        // ChangeStatus Bar Color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists from API 21, hence the version check; the color resource
            // comes from StatusBarStyle.
            getWindow().setStatusBarColor(getResources().getColor(StatusBarStyle.colorRes()));
        }
        setContentView(R.layout.native_ad_full_screen_layout);
        findViewById(R.id.iv_admob_native_close).setOnClickListener(this);
        // Load ad
        loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
