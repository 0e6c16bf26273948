package TelraBex.IncreateSubman.ChogakFarish.CordylCeltism;

import com.fruit.vertex.vpn.R;

import TelraBex.IncreateSubman.ChogakFarish.AdSdk;

/**
 * Background of the action button on the library's full-screen ad pages.
 */
public final class IleocaecumExamplar_2 {

    private IleocaecumExamplar_2() {
    }

    /**
     * @return a drawable resource for the image style set with AdSdk.setImageStyle, or -1 for
     * style 0, where the button keeps its layout's background
     */
    public static int ChogakFarish() {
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
