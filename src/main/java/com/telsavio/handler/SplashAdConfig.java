package com.telsavio.handler;

import com.telsavio.handler.hotsplash.HotSplash;

public class SplashAdConfig {

    public static int layoutId;

    public static int adType;

    public static int interval;

    public static int style;

    public static String scene;

    public static String[] keywords;

    /**
     * splash Ads的初始化入口
     *
     * @param timeout 超时时间
     * @param adsType splash的广告类型
     * @param layoutResId splash 广告的布局
     * @param adStyle splash 广告的样式
     * @param adScene 广告场景
     * @param keywords 关键字
     */
    public static void initSplash(long timeout, int adsType, int layoutResId, int adStyle, String adScene, String[] keywords){
        // Passes -1 as the interval. This is what callers get when they give no interstitial
        // interval.
        initSplash(timeout, adsType,-1,layoutResId,adStyle,adScene,keywords);
    }

    /**
     * splash Ads的初始化入口
     *
     * @param timeout 超时时间
     * @param adsType splash的广告类型
     * @param adsInterval 插屏间隔
     * @param layoutResId splash 广告的布局
     * @param adStyle splash 广告的样式
     * @param adScene 广告场景
     * @param keywords 关键字
     */
    public static void initSplash(long timeout, int adsType, int adsInterval, int layoutResId, int adStyle, String adScene, String[] keywords) {
        // The settings are static, and each call overwrites all of them. The keywords array is
        // stored as given, not copied. They are assigned before the timeout call below, so they
        // are already set when it runs.
        layoutId = layoutResId;
        adType = adsType;
        interval = adsInterval;
        style = adStyle;
        scene = adScene;
        SplashAdConfig.keywords = keywords;

        HotSplash.setTimeout(timeout);
    }
}
