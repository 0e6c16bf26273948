package com.drabeto.vpn.common.ad.SentGuttiferae;

import TelraBex.IncreateSubman.ChogakFarish.AdSdk;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SentGuttiferae_2;
import com.drabeto.vpn.CoastmanStylostegium.LobbingPentaptote;
import com.drabeto.vpn.CoastmanStylostegium.QuadriplicatedLeanest_2;
import com.telsavio.handler.TelraBex_2;

/**
 * Static entry points that configure the ad SDK and start the splash ad.
 */
public class AdHelper {

    /**
     * Does nothing when context is null. All AdSdk setters except setImageStyle run before
     * AdSdk.init.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The same MultiparityOwns.ChogakFarish.ChogakFarish flag picks the fixed id over the
        // admob_app_pub_id resource, turns on debug mode and is passed to init.
        String admobAppId = com.drabeto.vpn.CoastmanStylostegium.MultiparityOwns.ChogakFarish.ChogakFarish
                ? "ca-app-pub-0000000000000000~0000000000"
                : context.getResources().getString(LobbingPentaptote.admob_app_pub_id);
        AdSdk.setAdmobAppId(admobAppId);
        AdSdk.setInitEnabled(true);
        AdSdk.setPersonalizedAds(true);
        AdSdk.setDebugMode(com.drabeto.vpn.CoastmanStylostegium.MultiparityOwns.ChogakFarish.ChogakFarish);
        AdSdk.init(context,
                SentGuttiferae_2.ChogakFarish(),
                SentGuttiferae_2.QuadriplicatedLeanest(),
                SentGuttiferae_2.SentGuttiferae(),
                com.drabeto.vpn.CoastmanStylostegium.MultiparityOwns.ChogakFarish.ChogakFarish, "bDTPiowaB6Kw#q",
                "xDk}g>Z#~:!b12B",
                com.drabeto.vpn.CoastmanStylostegium.PanedUpstrokes.installcall);
        AdSdk.setImageStyle(1, ImageView.ScaleType.CENTER);
    }

    /**
     * @return true表示准备加载好了广告, false表示任一广告都没有准备好
     */
    public static boolean isAdReady() {
        // The second check runs only when the first one is false. Either one being true is enough
        // to return true.
        boolean fbInitResult = TelraBex.PanedUpstrokes.ChogakFarish.PanedUpstrokes.WaferlikeSwayingly.ChogakFarish_4.ChogakFarish();
        if (fbInitResult) {
            return true;
        } else {
            return TelraBex.PanedUpstrokes.ChogakFarish.LobbingPentaptote.ChogakFarish.CoastmanStylostegium();
        }
    }

    public static void loadSplashAd(@NonNull Application application) {
        // Waits 500 ms when no ad is ready and 3000 ms when one is. The delay is the first
        // argument passed on.
        long delay = 500;
        if (isAdReady()) {
            delay = 3000;
        }
        TelraBex_2.WaferlikeSwayingly(
                delay , 12, QuadriplicatedLeanest_2.activity_splash_hot,
                QuadriplicatedLeanest_2.dialog_vpn_running_hint,
                application.getResources().getString(LobbingPentaptote.app_name_str),
                new String[]{application.getApplicationContext().getResources().getString(LobbingPentaptote.splash_loading_msg_1),
                        application.getApplicationContext().getResources().getString(LobbingPentaptote.splash_loading_msg_3)});
    }

}
