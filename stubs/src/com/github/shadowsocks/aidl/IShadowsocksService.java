// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: the bound
// service as the app sees it on connect (upstream IShadowsocksService), reduced to the state it is asked for.
package com.github.shadowsocks.aidl;

public final class IShadowsocksService {
    private final int state;

    public IShadowsocksService(int state) {
        this.state = state;
    }

    /** The service state as an index into BaseService.State.values(). */
    public int getState() {
        return state;
    }
}
