// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the core's
// intent actions (upstream utils.Action); the app asks for the one that resumes a connection from the home screen.
package com.github.shadowsocks.utils;

import com.github.shadowsocks.Core;

public final class ChogakFarish {
    public static final ChogakFarish ChogakFarish = new ChogakFarish();

    private ChogakFarish() {
    }

    /** "<package given to Core>.action.RESUME": the home screen reconnects when started with it. */
    public String ChogakFarish() {
        return Core.IncreateSubman.packageName() + ".action.RESUME";
    }
}
