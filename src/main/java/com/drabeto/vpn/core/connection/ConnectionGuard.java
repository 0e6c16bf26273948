package com.drabeto.vpn.core.connection;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;
import com.bribeza.base.util.NetworkUtil;

/**
 * 连接守卫
 */
public class ConnectionGuard {

    /**
     * 当前是否未连接且允许新连接
     * <p>
     * 条件：
     * 1. VPN 未处于连接状态（Connected）
     * 2. NetworkUtil.isOnline() 返回 true
     */
    public static boolean isDisconnectedAndAllowed() {
        // Short-circuits, so NetworkUtil.isOnline() runs only when the state is not
        // Connected, including while still connecting.
        return MMKVStore.INSTANCE.getServiceState() != BaseService.State.Connected
                && NetworkUtil.isOnline();
    }
}
