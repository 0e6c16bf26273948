package com.telsavio.telsavio.ad.bean;

/**
 * What the ad library knows about one loaded ad.
 */
public class SdkInfo {

    private final String platformType;
    private final long platformId;
    private final String unitId;
    private final int adType;
    private final long loadTime;

    public SdkInfo(String platformType, long platformId, String unitId, int adType, long loadTime) {
        this.platformType = platformType;
        this.platformId = platformId;
        this.unitId = unitId;
        this.adType = adType;
        this.loadTime = loadTime;
    }

    /** Network name, e.g. "admob". */
    public String getPlatformType() {
        return platformType;
    }

    public long getPlatformId() {
        return platformId;
    }

    public String getUnitId() {
        return unitId;
    }

    /** AdSdk.AD_TYPE_* */
    public int getAdType() {
        return adType;
    }

    /** When the ad finished loading (ms). */
    public long getLoadTime() {
        return loadTime;
    }
}
