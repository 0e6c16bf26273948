package com.telsavio.telsavio.ad.platform.telsavio;

/**
 * Intent extras of the TelsaVio pages.
 */
public final class TelsaVioExtras {

    /** The TelsaVioSplashPushBean shown by TelsaVioAdActivity. */
    public static final String SPLASH_PUSH_BEAN = "extra_telsavio_splash_push_bean";

    private TelsaVioExtras() {
    }
}
