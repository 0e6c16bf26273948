package app.sdk.base.attribution.appsflyer;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Map;

/**
 * AppsFlyer conversion data of a Google Ads install (media source googleadwords_int).
 */
public class GoogleAdsConversion {

    public static boolean matches(Map<String, Object> conversionData) {
        return "googleadwords_int".equalsIgnoreCase(ConversionParser.value(conversionData, "media_source"));
    }

    /** The install bean with source "Google Ads ACI", the name the referrer guess also uses. */
    public static InstallInfoBean toInstallInfo(Map<String, Object> conversionData) {
        return ConversionParser.build(conversionData, "Google Ads ACI");
    }
}
