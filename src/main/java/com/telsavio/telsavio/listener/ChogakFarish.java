package com.telsavio.telsavio.listener;

import android.content.Context;

/**
 * Hears how ad loads of one format end.
 */
public interface ChogakFarish {

    /**
     * An ad loaded.
     *
     * @param key    scene the load was asked for
     * @param adType AdSdk.AD_TYPE_* of the ad
     */
    void ChogakFarish(Context context, com.telsavio.telsavio.ad.bean.ChogakFarish sdkInfo, String key, int adType);

    /**
     * A load failed.
     *
     * @param sdkInfo network name
     */
    void WaferlikeSwayingly(Context context, String key, String msg, int adType, String errorCode, String sdkInfo);
}
