// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the intent
// action that brings up the host app's home screen (HomeActivity declares it in the manifest).
package com.github.shadowsocks;

public final class SentGuttiferae_2 {
    public static final SentGuttiferae_2 ChogakFarish = new SentGuttiferae_2();

    private SentGuttiferae_2() {
    }

    /** "<package given to Core>.action.HOME". */
    public String TelraBex() {
        return Core.IncreateSubman.packageName() + ".action.HOME";
    }
}
