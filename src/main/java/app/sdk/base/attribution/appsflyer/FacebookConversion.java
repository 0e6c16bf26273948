package app.sdk.base.attribution.appsflyer;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Locale;
import java.util.Map;

/**
 * AppsFlyer conversion data of a Facebook (Meta) install.
 */
public class FacebookConversion {

    /** True when AppsFlyer marks the install as Facebook's (is_fb, or a Facebook media source). */
    public static boolean matches(Map<String, Object> conversionData) {
        if ("true".equalsIgnoreCase(ConversionParser.value(conversionData, "is_fb"))) {
            return true;
        }
        String mediaSource = ConversionParser.value(conversionData, "media_source").toLowerCase(Locale.US);
        return mediaSource.contains("facebook") || mediaSource.contains("instagram");
    }

    /** The install bean with source "Facebook". */
    public static InstallInfoBean toInstallInfo(Map<String, Object> conversionData) {
        return ConversionParser.build(conversionData, "Facebook");
    }
}
