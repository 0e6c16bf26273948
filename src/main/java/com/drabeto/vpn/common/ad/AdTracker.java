/*
 * Resolves the ad unit string resource and forwards a paid event to AdRevenueLogger, along with
 * the ad value and response info, under fixed home special banner scene and AdMob labels.
 */
package com.drabeto.vpn.common.ad;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

public class AdTracker {
    public static void logAdClick(Context context, int adIdKey){
    }

    public static void logPaidEvent(Context context, int adIdKey, AdValue adValue, ResponseInfo responseInfo){
        String adKey = context.getResources().getString(adIdKey);
        AdRevenueLogger.logPaidEvent(context, adKey, "ad_scenes_home_banner_special", "banner_adb_home_special", "admob", adValue, responseInfo);
    }
}
