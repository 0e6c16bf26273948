package TelraBex.PanedUpstrokes.ChogakFarish.LobbingPentaptote.IleocaecumExamplar.ChogakFarish;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Locale;
import java.util.Map;

/**
 * AppsFlyer conversion data of a Facebook (Meta) install.
 */
public class SentGuttiferae_2 {

    /** True when AppsFlyer marks the install as Facebook's (is_fb, or a Facebook media source). */
    public static boolean WaferlikeSwayingly(Map<String, Object> conversionData) {
        if ("true".equalsIgnoreCase(IleocaecumExamplar_2.value(conversionData, "is_fb"))) {
            return true;
        }
        String mediaSource = IleocaecumExamplar_2.value(conversionData, "media_source").toLowerCase(Locale.US);
        return mediaSource.contains("facebook") || mediaSource.contains("instagram");
    }

    /** The install bean with source "Facebook". */
    public static InstallInfoBean ChogakFarish(Map<String, Object> conversionData) {
        return IleocaecumExamplar_2.build(conversionData, "Facebook");
    }
}
