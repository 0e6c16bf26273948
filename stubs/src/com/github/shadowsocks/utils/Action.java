// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the core's
// intent actions (upstream utils.Action); the app asks for the one that resumes a connection from the home screen.
package com.github.shadowsocks.utils;

import com.github.shadowsocks.Core;

public final class Action {
    public static final Action INSTANCE = new Action();

    private Action() {
    }

    /** "<package given to Core>.action.RESUME": the home screen reconnects when started with it. */
    public String resume() {
        return Core.INSTANCE.packageName() + ".action.RESUME";
    }
}
