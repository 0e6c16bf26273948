/*
 * Callback for reporting a chosen server group; RegionsActivity implements it and hands itself to
 * its list items.
 */
package com.drabeto.vpn.regions;

import com.drabeto.vpn.common.regions.server.bean.ServerGroup;

public interface OnGroupSelectedListener {

    void onGroupSelected(ServerGroup group);
}
