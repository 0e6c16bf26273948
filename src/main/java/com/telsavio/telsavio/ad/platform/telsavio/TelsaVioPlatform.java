package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.sdk.ads.AdSdk;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioSplashPushBean;
import com.telsavio.telsavio.ad.ui.activity.TelsaVioAdActivity;
import com.telsavio.telsavio.listener.AdShowListener;

/**
 * The TelsaVio cross-promotion platform: opens a promotion full screen, keeps the listener of the
 * page on screen and counts each campaign's shows and clicks.
 */
public final class TelsaVioPlatform {

    private static final String PREFS = "telsavio_ad_reports";
    private static final TelsaVioPlatform INSTANCE = new TelsaVioPlatform();

    private Context context;
    private AdShowListener listener;

    private TelsaVioPlatform() {
    }

    public static TelsaVioPlatform getInstance() {
        return INSTANCE;
    }

    /**
     * Opens pushBean in TelsaVioAdActivity; listener hears its show, clicks and close.
     */
    public void show(Context context, TelsaVioSplashPushBean pushBean, AdShowListener listener) {
        if (context == null || pushBean == null || pushBean.getTelsaVioPushBean() == null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.listener = listener;
        Intent intent = new Intent(context, TelsaVioAdActivity.class);
        intent.putExtra(TelsaVioExtras.SPLASH_PUSH_BEAN, pushBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** @return the listener of the page on screen, or null */
    public AdShowListener getPageListener() {
        return listener;
    }

    /** @return the report key of one campaign on one platform */
    public String reportKey(String platformId, String cid) {
        return (platformId == null ? "" : platformId) + "_" + (cid == null ? "" : cid);
    }

    /** Counts a show under key. */
    public void countShow(String key) {
        count("show_" + key);
    }

    /** Counts a click under key. */
    public void countClick(String key) {
        count("click_" + key);
    }

    public int getShowCount(String key) {
        return prefs() == null ? 0 : prefs().getInt("show_" + key, 0);
    }

    public int getClickCount(String key) {
        return prefs() == null ? 0 : prefs().getInt("click_" + key, 0);
    }

    private void count(String name) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(name, prefs.getInt(name, 0) + 1).apply();
        }
    }

    private SharedPreferences prefs() {
        Context ctx = context != null ? context : AdSdk.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
