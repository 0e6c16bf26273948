package app.sdk.base.attribution.appsflyer;

import android.text.TextUtils;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Map;

/**
 * Parses the AppsFlyer conversion data of a non-organic install that no dedicated parser
 * (Facebook, Google Ads, TikTok) claimed. Also builds the bean for those parsers.
 */
public class ConversionParser {

    /** Source used when neither AppsFlyer nor the Google Play referrer names one. */
    static final String AF_NULL_SOURCE = "Af value null";

    /**
     * The install source is AppsFlyer's media_source, else the source the Google Play referrer
     * gave, else "Af value null".
     */
    public static InstallInfoBean parse(Map<String, Object> conversionData, String gpUtmSource) {
        String source = value(conversionData, "media_source");
        if (TextUtils.isEmpty(source)) {
            source = gpUtmSource;
        }
        if (TextUtils.isEmpty(source)) {
            source = AF_NULL_SOURCE;
        }
        return build(conversionData, source);
    }

    /**
     * Fills an install bean from the conversion data: campaign and ad set (ids and names), the ad
     * as content and creative, AppsFlyer's media source, the install cost, the channel, and the
     * whole map as the AppsFlyer referrer.
     */
    static InstallInfoBean build(Map<String, Object> conversionData, String source) {
        InstallInfoBean bean = new InstallInfoBean();
        bean.setUtmSource(source);
        bean.setUtmMediaSource(value(conversionData, "media_source"));
        bean.setUtmCampaign(firstValue(conversionData, "campaign_id", "campaign"));
        bean.setUtmCampaignName(value(conversionData, "campaign"));
        bean.setUtmMedium(firstValue(conversionData, "adset_id", "adset", "af_adset"));
        bean.setUtmMediumName(firstValue(conversionData, "adset", "af_adset"));
        bean.setUtmContent(firstValue(conversionData, "adgroup", "af_ad", "ad_id"));
        bean.setUtmCreativeId(firstValue(conversionData, "ad_id", "af_ad_id"));
        bean.setUtmCreativeName(firstValue(conversionData, "af_ad", "adgroup"));
        bean.setCpiCost(value(conversionData, "cost_cents_USD"));
        bean.setCnl(firstValue(conversionData, "af_channel", "af_sub1"));
        bean.setInfoSource("af");
        bean.setAfReferrer(toReferrer(conversionData));
        return bean;
    }

    /** The value under key as text, or "" when absent. */
    static String value(Map<String, Object> conversionData, String key) {
        if (conversionData == null) {
            return "";
        }
        Object value = conversionData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static String firstValue(Map<String, Object> conversionData, String... keys) {
        for (String key : keys) {
            String value = value(conversionData, key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /** "key=value&" for each entry, like the organic path of the attribution. */
    private static String toReferrer(Map<String, Object> conversionData) {
        StringBuilder builder = new StringBuilder();
        if (conversionData != null) {
            for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        return builder.toString();
    }
}
