/*
 * Keeps two static AdView slots and destroys whichever of them are tagged as unused.
 */
package com.drabeto.vpn.common.ad.helper;

import com.telsavio.handler.fullscreen.BaseAdHandler;

public class BannerAdHolder extends BaseAdHandler {
    private static com.google.android.gms.ads.AdView bannerAdView;
    private static com.google.android.gms.ads.AdView secondAdView;


    /**
     * 销毁tag标记为未使用的AdView
     */
    public static void releaseUnusedAds() {
        if (bannerAdView != null) {
            // The tag must be a Boolean, and the cast unboxes it, so a null tag throws
            // NullPointerException. A destroyed view is set to null so later calls skip it.
            boolean viewUsed = (boolean) bannerAdView.getTag();
            if (!viewUsed) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
        }
        if (secondAdView != null) {
            boolean viewUsed = (boolean) secondAdView.getTag();
            if (!viewUsed) {
                secondAdView.destroy();
                secondAdView = null;
            }
        }
    }
}
