/*
 * Sets up the ad SDK and the splash ad. init sets the app id, ad flags and debug mode, starts the
 * SDK with package and version details, then posts AppOpenManager registration to the main thread.
 * loadSplashAd asks isAdReady, which is true when privacy consent is held and otherwise follows
 * InstallAttribution.isSourceAllowed(). When it is true, loadSplashAd passes a larger first value
 * to SplashAdConfig.initSplash, along with the splash layouts, the app name and two loading
 * messages.
 */
package com.drabeto.vpn.common.ad.helper;

import app.sdk.ads.AdSdk;
import app.sdk.ads.util.MainThreadHandler;
import app.sdk.base.attribution.InstallAttribution;
import app.sdk.base.launch.PrivacyConsent;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.drabeto.vpn.core.config.AppFlags;
import com.drabeto.vpn.ad.AppOpenManager;
import com.fruit.vertex.vpn.R;
import com.telsavio.handler.SplashAdConfig;

public class AdHelper {

    public static void init(Context context) {
        // With a null context nothing is configured, so none of the SDK setters below run.
        if (context == null) {
            return;
        }
        // The same AppFlags.enabled flag picks the fixed id over the
        // admob_app_pub_id resource, turns on debug mode and is passed to init.
        String admobAppId = AppFlags.enabled
                ? "ca-app-pub-0000000000000000~0000000000"
                : context.getResources().getString(R.string.admob_app_pub_id);
        AdSdk.setAdmobAppId(admobAppId);
        AdSdk.setInitEnabled(true);
        AdSdk.setPersonalizedAds(true);
        AdSdk.setDebugMode(AppFlags.enabled);
        AdSdk.init(context,
                AppUtils.getAppPackageName(),
                AppUtils.getAppVersionName(),
                AppUtils.getAppVersionCode(),
                AppFlags.enabled, "bDTPiowaB6Kw#q",
                "xDk}g>Z#~:!b12B",
                R.raw.installcall);
        AdSdk.setImageStyle(1, ImageView.ScaleType.CENTER);
        // The Application is taken before posting, so the queued registration holds it rather than
        // the caller's context. Posting also defers registration until after init returns, even
        // when init runs on the main thread.
        final Application application = (Application) context.getApplicationContext();
        MainThreadHandler.get()
                .post(() -> AppOpenManager.register(application));
    }

    /**
     * @return true表示准备加载好了广告, false表示任一广告都没有准备好
     */
    public static boolean isAdReady() {
        boolean fbInitResult = PrivacyConsent.INSTANCE.hasConsent();
        if (fbInitResult) {
            return true;
        } else {
            return InstallAttribution.isSourceAllowed();
        }
    }

    public static void loadSplashAd(@NonNull Application application) {
        // Example: isAdReady() true gives 3000 as initSplash's first argument, and false keeps
        // 500.
        long delay = 500;
        if (isAdReady()) {
            delay = 3000;
        }
        SplashAdConfig.initSplash(
                delay , 12, R.layout.activity_splash_hot,
                R.layout.dialog_vpn_running_hint,
                application.getResources().getString(R.string.app_name_str),
                new String[]{application.getApplicationContext().getResources().getString(R.string.splash_loading_msg_1),
                        application.getApplicationContext().getResources().getString(R.string.splash_loading_msg_3)});
    }

}
