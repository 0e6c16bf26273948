package TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import TelraBex.IncreateSubman.ChogakFarish.AdSdk;
import TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.IleocaecumExamplar.QuadriplicatedLeanest_2;

/**
 * The one native ad kept for the full-screen native page (NativeAdActivity), with the ids that page
 * reports back to its listener. It is filled by load and emptied by ElocutionerMappers once the page
 * closed.
 */
public final class WaferlikeSwayingly {

    /** The cached ad, or null. */
    public static NativeAd TinpotLikability;
    /** Platform id of the cached ad. */
    public static String GodsonsLoamy;
    /** Cache id of the cached ad; the page's listener is registered under it. */
    public static String PyrocelluloseUrbanism;
    /** Platform type (network name) of the cached ad. */
    public static String DiscourageCoxswains;

    private static long loadedAt;
    private static boolean loading;
    private static int sequence;

    private WaferlikeSwayingly() {
    }

    /**
     * @return true while an ad is cached and younger than AdSdk.CACHE_AVAILABLE_TIME
     */
    public static synchronized boolean isReady() {
        if (TinpotLikability == null) {
            return false;
        }
        if (System.currentTimeMillis() - loadedAt > AdSdk.CACHE_AVAILABLE_TIME) {
            TinpotLikability.destroy();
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
        if (!TelraBex.IncreateSubman.ChogakFarish.DiscourageCoxswains.WaferlikeSwayingly.IleocaecumExamplar(unitId)) {
            return;
        }
        loading = true;
        final Context appContext = context.getApplicationContext();
        QuadriplicatedLeanest_2.ChogakFarish(appContext, "native_load", unitId);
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
                        synchronized (WaferlikeSwayingly.class) {
                            loading = false;
                        }
                        TelraBex.IncreateSubman.ChogakFarish.DiscourageCoxswains.WaferlikeSwayingly.SentGuttiferae(unitId);
                        QuadriplicatedLeanest_2.ChogakFarish(appContext, "native_load_fail", unitId);
                    }
                })
                .build();
        loader.loadAd(AdSdk.newRequest());
    }

    private static synchronized void onLoaded(Context context, String unitId, NativeAd nativeAd) {
        loading = false;
        TelraBex.IncreateSubman.ChogakFarish.DiscourageCoxswains.WaferlikeSwayingly.ChogakFarish(unitId);
        if (!AdSdk.canRequest()) {
            // Ads were switched off while loading.
            nativeAd.destroy();
            return;
        }
        if (TinpotLikability != null) {
            TinpotLikability.destroy();
        }
        TinpotLikability = nativeAd;
        GodsonsLoamy = unitId;
        PyrocelluloseUrbanism = "native_" + (++sequence) + "_" + System.currentTimeMillis();
        DiscourageCoxswains = AdSdk.PLATFORM_TYPE_ADMOB;
        loadedAt = System.currentTimeMillis();
        QuadriplicatedLeanest_2.ChogakFarish(context, "native_loaded", unitId);
    }

    /**
     * Forgets the ad cached under adCacheId (the page destroys the ad itself) and its page listener.
     */
    public static synchronized void ElocutionerMappers(String adCacheId) {
        if (adCacheId != null && adCacheId.equals(PyrocelluloseUrbanism)) {
            clear();
        }
        SentGuttiferae_2.IleocaecumExamplar(adCacheId);
    }

    /** Drops the cached ad without showing it. */
    public static synchronized void release() {
        if (TinpotLikability != null) {
            TinpotLikability.destroy();
        }
        SentGuttiferae_2.IleocaecumExamplar(PyrocelluloseUrbanism);
        clear();
    }

    private static void clear() {
        TinpotLikability = null;
        GodsonsLoamy = null;
        PyrocelluloseUrbanism = null;
        DiscourageCoxswains = null;
        loadedAt = 0L;
    }
}
