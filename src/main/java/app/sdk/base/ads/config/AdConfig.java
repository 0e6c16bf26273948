/*
 * Carries one advertising configuration as Gson-mapped fields, each bound by its @SerializedName
 * key to a JSON property. Field initializers stay as defaults when a key is absent from the JSON.
 * Two getters also repair an out-of-range value on read and store the repaired value back into the
 * field. The list getters return the stored lists themselves, which stay null when the JSON leaves
 * them out.
 */
package app.sdk.base.ads.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdConfig {

    /**
     * The default 3600000 equals the 1000 * 60 * 60 that getAdmobCacheAvailableTime restores, so
     * an absent key and an invalid value end up the same.
     */
    @SerializedName("admob_cache_available_time")
    private long admobCacheAvailableTime = 3600000;
    @SerializedName("ad_show_min_delay_time")
    private int adShowMinDelayTime = 1000;


    @SerializedName("common_interstitial_ad_cloud")
    private ArrayList<AdPlatformConfig> commonInterstitialAdCloud = null;

    @SerializedName("extra_interstitial_ad_cloud")
    private ArrayList<AdPlatformConfig> extraInterstitialAdCloud = null;
    @SerializedName("common_reward_ad_cloud")
    private ArrayList<AdPlatformConfig> commonRewardAdCloud = null;
    @SerializedName("extra_reward_ad_cloud")
    private ArrayList<AdPlatformConfig> extraRewardAdCloud = null;
    @SerializedName("splash_ad_cloud")
    private ArrayList<?> splashAdCloud = null;
    @SerializedName("common_native_ad_cloud")
    private ArrayList<AdPlatformConfig> commonNativeAdCloud = null;
    @SerializedName("extra_native_ad_cloud")
    private ArrayList<AdPlatformConfig> extraNativeAdCloud = null;
    @SerializedName("full_native_ad_cloud")
    private ArrayList<AdPlatformConfig> fullNativeAdCloud = null;

    @SerializedName("show_fb_loading_time")
    private int showFbLoadingTime = 3 * 1000;


    /**
     * The default is 2, but getAdMaxCacheCount turns an explicit JSON 0 into 3. A missing key and
     * a zero key therefore give different counts.
     */
    @SerializedName("ad_max_cache_count")
    private int adMaxCacheCount = 2;

    @SerializedName("ad_native_max_cache_count")
    private int adNativeMaxCacheCount = 2;

    @SerializedName("reward_max_cache_count")
    private int rewardMaxCacheCount = 2;

    @SerializedName("reward_interstitial_ad_cloud")
    private ArrayList<AdPlatformConfig> rewardInterstitialAdCloud = null;


    /**
     * Only exactly 0 is replaced, so a negative count such as -1 is returned unchanged. The
     * replacement is written to the field, and later calls return 3 without repeating the check.
     */
    public int getAdMaxCacheCount() {
        if (adMaxCacheCount == 0) {
            adMaxCacheCount = 3;
        }
        return adMaxCacheCount;
    }

    public ArrayList<AdPlatformConfig> getExtraNativeAdCloud() {
        return extraNativeAdCloud;
    }

    public ArrayList<AdPlatformConfig> getCommonRewardAdCloud() {
        return commonRewardAdCloud;
    }

    public ArrayList<AdPlatformConfig> getCommonInterstitialAdCloud() {
        return commonInterstitialAdCloud;
    }

    public ArrayList<AdPlatformConfig> getCommonNativeAdCloud() {
        return commonNativeAdCloud;
    }

    public ArrayList<AdPlatformConfig> getExtraRewardAdCloud() {
        return extraRewardAdCloud;
    }

    public ArrayList<AdPlatformConfig> getRewardInterstitialAdCloud() {
        return rewardInterstitialAdCloud;
    }

    public ArrayList<AdPlatformConfig> getFullNativeAdCloud() {
        return fullNativeAdCloud;
    }

    public ArrayList<AdPlatformConfig> getExtraInterstitialAdCloud() {
        return extraInterstitialAdCloud;
    }

    /**
     * Any value below 1, for example 0 or -5, becomes 3600000 and is stored back. A value of 1 or
     * more is returned as parsed.
     */
    public long getAdmobCacheAvailableTime() {
        if (admobCacheAvailableTime < 1) {
            admobCacheAvailableTime = 1000 * 60 * 60;
        }
        return admobCacheAvailableTime;
    }
}
