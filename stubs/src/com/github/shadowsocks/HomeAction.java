// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the intent
// action that brings up the host app's home screen (HomeActivity declares it in the manifest).
package com.github.shadowsocks;

public final class HomeAction {
    public static final HomeAction INSTANCE = new HomeAction();

    private HomeAction() {
    }

    /** "<package given to Core>.action.HOME". */
    public String action() {
        return Core.INSTANCE.packageName() + ".action.HOME";
    }
}
