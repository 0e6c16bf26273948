package TelraBex.IncreateSubman.ChogakFarish.CordylCeltism;

import com.fruit.vertex.vpn.R;

/**
 * Status-bar colour of the library's full-screen ad pages.
 */
public final class ChogakFarish {

    private ChogakFarish() {
    }

    /** @return a colour resource */
    public static int ChogakFarish() {
        return R.color.ad_full_screen_status_bar;
    }
}
