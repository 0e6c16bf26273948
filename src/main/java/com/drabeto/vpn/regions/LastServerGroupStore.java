/*
 * Persists the user's chosen server group under one key-value store key and reads it back.
 * getLastSelected first tries the stored group. When none can be read, it picks a default from the
 * cloud server response's group list and saves it, so later reads return that same group.
 */
package com.drabeto.vpn.regions;

import app.sdk.base.storage.KeyValueStore;

import androidx.annotation.NonNull;

import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.common.cloud.CloudServerManager;
import com.drabeto.vpn.regions.item.ServerGroupSmartItem;

import java.util.List;

public class LastServerGroupStore {

    /**
     * One fixed key holds the group, so each save replaces the previous choice.
     */
    private static final String SP_KEY_LAST_SELECT_S_G = "sp_key_app_last_select_server_group";

    // Falls back to a default group from the cloud config and stores it when nothing was saved yet
    @NonNull
    public static ServerGroup getLastSelected() {
        ServerGroup group = readLastSelected();
        if (group == null) {
            List<ServerGroup> groups = CloudServerManager.getServerResponse().serverGroups;
            group = ServerGroupSmartItem.pickDefault(groups);
            saveLastSelected(group);
        }
        return group;
    }

    public static void saveLastSelected(ServerGroup group) {
        // The cast to Object steers the call to the put overload that takes an Object.
        KeyValueStore.put(SP_KEY_LAST_SELECT_S_G, (Object) group);
    }

    /**
     * Any error while reading or rebuilding the stored group is printed and turned into null,
     * which makes getLastSelected fall back to the cloud default.
     */
    private static ServerGroup readLastSelected() {
        ServerGroup group = null;
        try {
            group = KeyValueStore.getObject(SP_KEY_LAST_SELECT_S_G, null, ServerGroup.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return group;
    }
}
