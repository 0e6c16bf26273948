package com.telsavio.handler;

import android.app.Activity;

/**
 * 展示广告回调接口
 */

public interface ShowAdCallback {

    /**
     * 此次广告展示结束
     * @param isSuccess true表示展示成功; false表示展示失败
     * @param activity 展示广告的Activity
     */
    void onResult(boolean isSuccess,long unitId,long platformId,Activity activity);
}
