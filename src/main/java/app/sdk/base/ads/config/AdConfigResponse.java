/*
 * Wraps one default AdConfig and a list of entries that each pair country strings with their own
 * AdConfig, all read by Gson. Either getter returns null when its key is missing from the JSON.
 */
package app.sdk.base.ads.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdConfigResponse {

    @SerializedName("default_ad_config")
    private AdConfig defaultAdConfig;

    @SerializedName("special_ad_config_list")
    private List<SpecialAdConfig> specialAdConfigList;


    public AdConfig getDefaultAdConfig() {
        return defaultAdConfig;
    }

    public List<SpecialAdConfig> getSpecialAdConfigList() {
        return specialAdConfigList;
    }


    public static class SpecialAdConfig{
        @SerializedName("country")
        private List<String> countries;

        @SerializedName("ad_config")
        private AdConfig adConfig;

        public AdConfig getAdConfig() {
            return adConfig;
        }

        public List<String> getCountries() {
            return countries;
        }
    }

}
