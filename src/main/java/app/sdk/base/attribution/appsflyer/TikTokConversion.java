package app.sdk.base.attribution.appsflyer;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Locale;
import java.util.Map;

/**
 * AppsFlyer conversion data of a TikTok install (media sources bytedanceglobal_int,
 * tiktokglobal_int ...).
 */
public class TikTokConversion {

    public static boolean matches(Map<String, Object> conversionData) {
        String mediaSource = ConversionParser.value(conversionData, "media_source").toLowerCase(Locale.US);
        return mediaSource.contains("bytedance") || mediaSource.contains("tiktok");
    }

    /** The install bean with source "TikTok", the name the referrer guess also uses. */
    public static InstallInfoBean toInstallInfo(Map<String, Object> conversionData) {
        return ConversionParser.build(conversionData, "TikTok");
    }
}
