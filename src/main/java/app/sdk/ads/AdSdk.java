package app.sdk.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import app.sdk.ads.admob.AdMobStarter;

import com.fruit.vertex.vpn.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Entry point of the app's ad library. It holds the settings the app gives it (AdMob app id,
 * switches, debug mode, image style), the unit id of each ad format and the state the handlers
 * share: whether the SDK has been started and whether a full-screen ad is on screen.
 */
public final class AdSdk {

    /** Ad formats, as bits so one value can name several formats (12 = interstitial or app-open). */
    public static final int AD_TYPE_BANNER = 1;
    public static final int AD_TYPE_NATIVE = 2;
    public static final int AD_TYPE_INTERSTITIAL = 4;
    public static final int AD_TYPE_APP_OPEN = 8;
    public static final int AD_TYPE_REWARDED = 16;
    public static final int AD_TYPE_REWARDED_INTERSTITIAL = 32;

    /** The one ad network this library serves. */
    public static final String PLATFORM_TYPE_ADMOB = "admob";
    public static final long PLATFORM_ID_ADMOB = 1L;

    /** How long a loaded full-screen ad may be kept before it is dropped (AdMob: one hour). */
    public static final long CACHE_AVAILABLE_TIME = 60 * 60 * 1000L;

    private static final String TAG = "AdSdk";

    private static String admobAppId;
    private static boolean initEnabled;
    private static boolean personalizedAds = true;
    private static boolean debugMode;
    private static int imageStyle;
    private static ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;

    private static Context appContext;
    private static boolean initialized;
    private static String packageName;
    private static String versionName;
    private static int versionCode;
    /** Key material of the app's encrypted ad config, kept exactly as handed over. */
    private static String configKey;
    private static String configIv;
    private static int configResId;

    private static volatile boolean fullScreenShowing;
    private static volatile long lastFullScreenClosedAt;

    private AdSdk() {
    }

    public static void setAdmobAppId(String appId) {
        admobAppId = appId;
    }

    public static void setInitEnabled(boolean enabled) {
        initEnabled = enabled;
    }

    public static void setPersonalizedAds(boolean personalized) {
        personalizedAds = personalized;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * @param style     look of the full-screen pages' action button (0 keeps the layout's own)
     * @param scaleType how the main image of a full-screen native ad is scaled
     */
    public static void setImageStyle(int style, ImageView.ScaleType scaleType) {
        imageStyle = style;
        if (scaleType != null) {
            imageScaleType = scaleType;
        }
    }

    public static int getImageStyle() {
        return imageStyle;
    }

    public static ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    /**
     * Starts the library once. Nothing starts while init is switched off or no AdMob app id was
     * given; a later call may start it then.
     *
     * @param configKey key of the encrypted ad config held in raw resource configResId (not read here)
     * @param configIv  its second key part
     */
    public static void init(Context context, String packageName, String versionName, int versionCode,
                            boolean debug, String configKey, String configIv, int configResId) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        AdSdk.packageName = packageName;
        AdSdk.versionName = versionName;
        AdSdk.versionCode = versionCode;
        AdSdk.configKey = configKey;
        AdSdk.configIv = configIv;
        AdSdk.configResId = configResId;
        debugMode = debugMode || debug;
        if (!initEnabled) {
            log("init is switched off");
            return;
        }
        if (TextUtils.isEmpty(admobAppId)) {
            log("no AdMob app id, not started");
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        log("start " + packageName + " " + versionName + "(" + versionCode + ")");
        AdMobStarter.Holder
                .get(appContext).startOnce();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getAdmobAppId() {
        return admobAppId;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * True when a request may go out now: the library is started and ads are switched on.
     */
    public static boolean canRequest() {
        return initialized && AdSwitches.isAdsEnabled();
    }

    /**
     * The AdMob unit id of one ad format, from the app's resources.
     */
    public static String getUnitId(Context context, int adType) {
        int resId;
        switch (adType) {
            case AD_TYPE_NATIVE:
                resId = R.string.native_ad_unit_id;
                break;
            case AD_TYPE_INTERSTITIAL:
                resId = R.string.interstitial_ad_unit_id;
                break;
            case AD_TYPE_APP_OPEN:
                resId = R.string.app_open_ad_unit_id;
                break;
            case AD_TYPE_REWARDED:
                resId = R.string.rewarded_ad_unit_id;
                break;
            case AD_TYPE_REWARDED_INTERSTITIAL:
                resId = R.string.rewarded_interstitial_ad_unit_id;
                break;
            default:
                resId = R.string.banner_ad_unit_id_test;
                break;
        }
        Context ctx = context != null ? context : appContext;
        return ctx == null ? "" : ctx.getString(resId);
    }

    /**
     * A new ad request; non-personalized ("npa") when the app turned personalized ads off or the
     * user declined them.
     */
    public static AdRequest newRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!personalizedAds || AdSwitches.isPersonalizedDeclined(appContext)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public static boolean isFullScreenShowing() {
        return fullScreenShowing;
    }

    /**
     * Called by whoever puts a full-screen ad on screen (true) and takes it off (false).
     */
    public static void setFullScreenShowing(boolean showing) {
        fullScreenShowing = showing;
        if (!showing) {
            lastFullScreenClosedAt = System.currentTimeMillis();
        }
    }

    public static long getLastFullScreenClosedAt() {
        return lastFullScreenClosedAt;
    }

    public static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
