package app.sdk.ads.nativead;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import app.sdk.ads.AdSdk;
import app.sdk.ads.event.AdEventLog;
import app.sdk.ads.util.UnitLoadGate;

/**
 * The one native ad kept for the full-screen native page (NativeAdActivity), with the ids that page
 * reports back to its listener. It is filled by load and emptied by clear once the page
 * closed.
 */
public final class NativeAdCache {

    /** The cached ad, or null. */
    public static NativeAd nativeAd;
    /** Platform id of the cached ad. */
    public static String platformId;
    /** Cache id of the cached ad; the page's listener is registered under it. */
    public static String adCacheId;
    /** Platform type (network name) of the cached ad. */
    public static String platformType;

    private static long loadedAt;
    private static boolean loading;
    private static int sequence;

    private NativeAdCache() {
    }

    /**
     * @return true while an ad is cached and younger than AdSdk.CACHE_AVAILABLE_TIME
     */
    public static synchronized boolean isReady() {
        if (nativeAd == null) {
            return false;
        }
        if (System.currentTimeMillis() - loadedAt > AdSdk.CACHE_AVAILABLE_TIME) {
            nativeAd.destroy();
            clear();
            return false;
        }
        return true;
    }

    /**
     * Requests one native ad when none is cached or loading and requests are allowed.
     */
    public static synchronized void load(Context context) {
        if (context == null || loading || isReady() || !AdSdk.canRequest()) {
            return;
        }
        final String unitId = AdSdk.getUnitId(context, AdSdk.AD_TYPE_NATIVE);
        if (!UnitLoadGate.canLoad(unitId)) {
            return;
        }
        loading = true;
        final Context appContext = context.getApplicationContext();
        AdEventLog.log(appContext, "native_load", unitId);
        com.google.android.gms.ads.AdLoader loader = new com.google.android.gms.ads.AdLoader.Builder(appContext, unitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        onLoaded(appContext, unitId, nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        synchronized (NativeAdCache.class) {
                            loading = false;
                        }
                        UnitLoadGate.onLoadFailed(unitId);
                        AdEventLog.log(appContext, "native_load_fail", unitId);
                    }
                })
                .build();
        loader.loadAd(AdSdk.newRequest());
    }

    private static synchronized void onLoaded(Context context, String unitId, NativeAd nativeAd) {
        loading = false;
        UnitLoadGate.onLoadSucceeded(unitId);
        if (!AdSdk.canRequest()) {
            // Ads were switched off while loading.
            nativeAd.destroy();
            return;
        }
        if (NativeAdCache.nativeAd != null) {
            NativeAdCache.nativeAd.destroy();
        }
        NativeAdCache.nativeAd = nativeAd;
        platformId = unitId;
        adCacheId = "native_" + (++sequence) + "_" + System.currentTimeMillis();
        platformType = AdSdk.PLATFORM_TYPE_ADMOB;
        loadedAt = System.currentTimeMillis();
        AdEventLog.log(context, "native_loaded", unitId);
    }

    /**
     * Forgets the ad cached under adCacheId (the page destroys the ad itself) and its page listener.
     */
    public static synchronized void clear(String adCacheId) {
        if (adCacheId != null && adCacheId.equals(NativeAdCache.adCacheId)) {
            clear();
        }
        NativePageListeners.remove(adCacheId);
    }

    /** Drops the cached ad without showing it. */
    public static synchronized void release() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        NativePageListeners.remove(adCacheId);
        clear();
    }

    private static void clear() {
        nativeAd = null;
        platformId = null;
        adCacheId = null;
        platformType = null;
        loadedAt = 0L;
    }
}
