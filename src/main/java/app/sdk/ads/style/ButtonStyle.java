package app.sdk.ads.style;

import com.fruit.vertex.vpn.R;

import app.sdk.ads.AdSdk;

/**
 * Background of the action button on the library's full-screen ad pages.
 */
public final class ButtonStyle {

    private ButtonStyle() {
    }

    /**
     * @return a drawable resource for the image style set with AdSdk.setImageStyle, or -1 for
     * style 0, where the button keeps its layout's background
     */
    public static int backgroundRes() {
        switch (AdSdk.getImageStyle()) {
            case 1:
                return R.drawable.ad_action_button_bg;
            case 2:
                return R.drawable.ad_action_button_bg_dark;
            default:
                return -1;
        }
    }
}
