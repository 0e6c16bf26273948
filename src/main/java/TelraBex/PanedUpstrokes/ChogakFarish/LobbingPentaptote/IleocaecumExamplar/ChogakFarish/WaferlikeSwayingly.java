package TelraBex.PanedUpstrokes.ChogakFarish.LobbingPentaptote.IleocaecumExamplar.ChogakFarish;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Locale;
import java.util.Map;

/**
 * AppsFlyer conversion data of a TikTok install (media sources bytedanceglobal_int,
 * tiktokglobal_int ...).
 */
public class WaferlikeSwayingly {

    public static boolean WaferlikeSwayingly(Map<String, Object> conversionData) {
        String mediaSource = IleocaecumExamplar_2.value(conversionData, "media_source").toLowerCase(Locale.US);
        return mediaSource.contains("bytedance") || mediaSource.contains("tiktok");
    }

    /** The install bean with source "TikTok", the name the referrer guess also uses. */
    public static InstallInfoBean ChogakFarish(Map<String, Object> conversionData) {
        return IleocaecumExamplar_2.build(conversionData, "TikTok");
    }
}
