package com.telsavio.telsavio.listener;

import android.content.Context;
import com.telsavio.telsavio.ad.bean.SdkInfo;

/**
 * Hears how ad loads of one format end.
 */
public interface AdLoadListener {

    /**
     * An ad loaded.
     *
     * @param key    scene the load was asked for
     * @param adType AdSdk.AD_TYPE_* of the ad
     */
    void onLoaded(Context context, SdkInfo sdkInfo, String key, int adType);

    /**
     * A load failed.
     *
     * @param sdkInfo network name
     */
    void onLoadFailed(Context context, String key, String msg, int adType, String errorCode, String sdkInfo);
}
