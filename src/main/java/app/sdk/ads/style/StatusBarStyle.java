package app.sdk.ads.style;

import com.fruit.vertex.vpn.R;

/**
 * Status-bar colour of the library's full-screen ad pages.
 */
public final class StatusBarStyle {

    private StatusBarStyle() {
    }

    /** @return a colour resource */
    public static int colorRes() {
        return R.color.ad_full_screen_status_bar;
    }
}
