/*
 * Draws the header of a country group in an expandable list and offers two actions. The expand
 * button folds or unfolds the group's rows through the ExpandableGroup from setExpandableGroup. A
 * tap elsewhere on the header selects the whole group as a mode 1 ServerGroup, while
 * single-profile rows send mode 0. The header shows as selected when the last stored selection is
 * mode 1 with the same groupId.
 */
package com.drabeto.vpn.regions.item;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.database.Profile;
import com.drabeto.vpn.databinding.ServerHeaderItemBinding;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.regions.LastServerGroupStore;
import com.drabeto.vpn.regions.OnGroupSelectedListener;
import com.bribeza.base.app.BaseApplication;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.ExpandableItem;
import com.xwray.groupie.viewbinding.BindableItem;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Header row for one server group. setExpandableGroup(ExpandableGroup) must supply
 * expandState before binding, because binding and clicks read it without a null check.
 */
public class ServerGroupHeaderItem extends BindableItem<ServerHeaderItemBinding> implements ExpandableItem {

    /**
     * Mode 1 copy from copyGroupHeader; its servers field is the caller's list object itself, not
     * a copy.
     */
    private ServerGroup serverGroup;
    private ExpandableGroup expandState;
    private OnGroupSelectedListener listener;

    public ServerGroupHeaderItem(ServerGroup group, OnGroupSelectedListener listener) {
        this.serverGroup = copyGroupHeader(group);
        this.listener = listener;
    }

    /**
     * The suffix is the localized smart-connect string. The servers are the VIP list when
     * smartSupported is true, and the normal list otherwise. An empty chosen list falls back to
     * the normal servers, so a group with no VIP servers still gets its normal ones.
     */
    @NotNull
    public static ServerGroup buildChildGroup(@NonNull ServerGroup serverGroup, boolean smartSupported) {
        ServerGroup group = new ServerGroup();
        group.isoCode = serverGroup.isoCode;
        group.groupId = serverGroup.groupId;
        group.desc = serverGroup.desc + " - " + BaseApplication.INSTANCE.getApplication().getString(R.string.regions_group_smart_connect_str);
        group.mode = 1;
        group.setResponseSource(serverGroup.getResponseSource());
        ArrayList<Profile> list = smartSupported ? serverGroup.getVipServers() : serverGroup.getNormalServers();
        group.servers = list;
        if (list.size() == 0) {
            group.servers = serverGroup.getNormalServers();
        }
        return group;
    }

    /**
     * Toggles first, then reads isExpanded again, so background and arrow follow the new state: 0
     * degrees when expanded, 180 when collapsed.
     */
    private void onHeaderClick(ServerHeaderItemBinding holder, View view) {
        expandState.onToggleExpanded();

        setExpandBackground(holder.getRoot(), expandState.isExpanded());
        holder.serverHeaderExpandBtn.setRotation(expandState.isExpanded() ? 0.0f : 180.0f);
    }

    private void onGroupClick(View view) {
        // isVipOnly picks the list, so a VIP-only group is selected with its VIP servers.
        ServerGroup model = buildChildGroup(serverGroup, serverGroup.isVipOnly());
        listener.onGroupSelected(model);
    }

    /**
     * Selected only when the current group is kind 1 and has the same groupId.
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean isSelected() {
        ServerGroup serverGroup1 = LastServerGroupStore.getLastSelected();
        if (serverGroup1.mode != 1)
            return false;
        return TextUtils.equals(serverGroup1.groupId, serverGroup.groupId);
    }

    private void setExpandBackground(View view, boolean expand) {
        if (expand) {
            view.setBackgroundResource(R.drawable.bg_server_country_head_expand);
        } else {
            view.setBackgroundResource(R.drawable.bg_server_country_head_unexpand);
        }
    }

    @NotNull
    private static ServerGroup copyGroupHeader(@NonNull ServerGroup serverGroup) {
        ServerGroup group = new ServerGroup();
        group.isoCode = serverGroup.isoCode;
        group.groupId = serverGroup.groupId;
        group.desc = serverGroup.desc;
        group.mode = 1;
        group.servers = serverGroup.servers;
        group.setResponseSource(serverGroup.getResponseSource());
        return group;
    }

    @Override
    @NonNull
    protected ServerHeaderItemBinding initializeViewBinding(@NonNull View itemView) {
        return ServerHeaderItemBinding.bind(itemView);
    }

    @Override
    public void bind(@NonNull ServerHeaderItemBinding holder, int position) {
        // Listeners, background and rotation are all reset on each bind, because the holder may
        // have shown another header with a different expansion state.
        holder.serverHeaderExpandBtn.setOnClickListener(view -> onHeaderClick(holder, view));
        setExpandBackground(holder.getRoot(), expandState.isExpanded());
        holder.serverHeaderContainer.setOnClickListener(view -> onGroupClick(view));
        holder.serverHeaderExpandBtn.setRotation(expandState.isExpanded() ? 0.0f : 180.0f);
        holder.serverHeaderCountryName.setText(serverGroup.desc);
        holder.serverItemStatusView.setImageResource(isSelected() ? R.mipmap.vertex_ic_server_selected : R.mipmap.vertex_ic_server_unselect);
    }

    @Override
    public void setExpandableGroup(@NonNull ExpandableGroup expandState) {
        this.expandState = expandState;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_server_list_header;
    }
}
