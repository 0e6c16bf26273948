package TelraBex.PanedUpstrokes.ChogakFarish.LobbingPentaptote.IleocaecumExamplar.ChogakFarish;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Map;

/**
 * AppsFlyer conversion data of a Google Ads install (media source googleadwords_int).
 */
public class ChogakFarish {

    public static boolean WaferlikeSwayingly(Map<String, Object> conversionData) {
        return "googleadwords_int".equalsIgnoreCase(IleocaecumExamplar_2.value(conversionData, "media_source"));
    }

    /** The install bean with source "Google Ads ACI", the name the referrer guess also uses. */
    public static InstallInfoBean ChogakFarish(Map<String, Object> conversionData) {
        return IleocaecumExamplar_2.build(conversionData, "Google Ads ACI");
    }
}
