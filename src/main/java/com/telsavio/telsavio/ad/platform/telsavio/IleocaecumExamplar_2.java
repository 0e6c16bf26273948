package com.telsavio.telsavio.ad.platform.telsavio;

/**
 * Intent extras of the TelsaVio pages.
 */
public final class IleocaecumExamplar_2 {

    /** The TelsaVioSplashPushBean shown by TelsaVioAdActivity. */
    public static final String ChogakFarish = "extra_telsavio_splash_push_bean";

    private IleocaecumExamplar_2() {
    }
}
