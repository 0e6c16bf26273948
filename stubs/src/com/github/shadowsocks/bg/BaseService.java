// Stand-in for the shadowsocks core library (com.github.shadowsocks, a fork of shadowsocks-android), which can't run
// here: no device VPN under Robolectric. This file: the service states, as upstream's BaseService.State.
package com.github.shadowsocks.bg;

public final class BaseService {
    private BaseService() {
    }

    /** The VPN service states; the app indexes values() by the service's state number. */
    public enum State {
        Idle(false), Connecting(true), Connected(true), Stopping(false), Stopped(false);

        private final boolean canStop;

        State(boolean canStop) {
            this.canStop = canStop;
        }

        /** Whether a stop request makes sense in this state. */
        public boolean getCanStop() {
            return canStop;
        }
    }
}
