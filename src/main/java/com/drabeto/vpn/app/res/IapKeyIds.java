package com.drabeto.vpn.app.res;

import com.drabeto.vpn.app.RawIds;

/**
 * Raw resource ids of the billing configuration files that AppInitializer.setupChannel hands to
 * IapConfig. The files themselves stay encoded; only their ids are passed on.
 */
public final class IapKeyIds {

    public static final int config = RawIds.base_zzxy;

    public static final int extraConfig = RawIds.zz123;

    private IapKeyIds() {
    }
}
