/*
 * Builds list rows for aggregate server entries and the ServerGroup each row stands for. On click,
 * a row turns its stored groups and type into a new group that pools every group's auto servers,
 * and hands it to the listener. Binding marks the row selected when the last stored group's kind
 * equals the row's type. pickDefault and buildSmartConnectGroup build the kind 2 group without
 * needing an item.
 */
package com.drabeto.vpn.regions.item;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.database.Profile;
import com.drabeto.vpn.databinding.ServerSmartItemBinding;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.regions.LastServerGroupStore;
import com.drabeto.vpn.regions.OnGroupSelectedListener;
import com.bribeza.base.app.BaseApplication;
import com.xwray.groupie.viewbinding.BindableItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Row for one aggregate entry. Type 4 and type 5 get their own label and icon. Every other type, 2
 * included, falls into the else branch, which shows the fastest-server label and hides
 * the new badge.
 */
public class ServerGroupSmartItem extends BindableItem<ServerSmartItemBinding> {
    private OnGroupSelectedListener listener;
    /**
     * Held by reference and read only at click time, so the group built reflects the list's
     * contents when the row is tapped.
     */
    private List<ServerGroup> groups;
    private int type;
    public ServerGroupSmartItem(List<ServerGroup> groups, int type, OnGroupSelectedListener listener) {
        this.groups = groups;
        this.listener = listener;
        this.type = type;
    }

    @NotNull
    public static ServerGroup buildTypeGroup(List<ServerGroup> groups, int type) {
        ServerGroup model = new ServerGroup();
        model.isoCode = "AUTO";
        model.groupId = "auto";
        // A type other than 2, 4 or 5 matches no branch and leaves desc at whatever ServerGroup
        // starts with, while mode still takes that type.
        if (type == 2) {
            model.desc = BaseApplication.INSTANCE.getApplication().getString(R.string.regions_smart_connect_fastest_server_str);
        } else if (type == 4) {
            model.desc = BaseApplication.INSTANCE.getApplication().getString(R.string.regions_video_music_str);
        } else if (type == 5) {
            model.desc = BaseApplication.INSTANCE.getApplication().getString(R.string.regions_game_str);
        }
        // The type doubles as the kind, which is what isSelected compares against.
        model.mode = type;
        ArrayList<Profile> arrayList = new ArrayList<>();
        // An empty list yields a group with no servers and no response source set. Each loop pass
        // overwrites the response source, so with groups A then B the result carries B's source.
        // Profiles found in several groups are added once per group.
        for (ServerGroup group : groups) {
            arrayList.addAll(group.getAutoServers());
            model.setResponseSource(group.getResponseSource());
        }
        model.servers = arrayList;
        return model;
    }

    private void onItemClick(View view) {
        // A fresh group is built on every click rather than cached.
        ServerGroup model = buildTypeGroup(groups, type);
        listener.onGroupSelected(model);
    }

    /**
     * Selection depends only on the kind. Any current group of the same type marks this row,
     * whatever profiles it holds.
     */
    private boolean isSelected() {
        ServerGroup serverGroup = LastServerGroupStore.getLastSelected();
        // For example, a type 5 row shows selected for any stored group of kind 5, including one
        // built by another type 5 row.
        return serverGroup.mode == type;
    }

    /**
     * The group chosen when the user has not picked one yet: the fastest-server group over all
     * groups (none yet gives it with no servers).
     */
    @NotNull
    public static ServerGroup pickDefault(List<ServerGroup> groups) {
        // Only a null list is replaced with an empty one; null elements inside the list are not
        // guarded.
        return buildSmartConnectGroup(groups != null ? groups : new ArrayList<ServerGroup>());
    }

    @NotNull
    public static ServerGroup buildSmartConnectGroup(List<ServerGroup> groups) {
        ServerGroup model = new ServerGroup();
        model.isoCode = "AUTO";
        model.groupId = "auto";
        model.desc = BaseApplication.INSTANCE.getApplication().getString(R.string.regions_smart_connect_fastest_server_str);
        // The result matches buildTypeGroup(groups, 2), except that desc is set here without a
        // type check.
        model.mode = 2;

        ArrayList<Profile> arrayList = new ArrayList<>();
        for (ServerGroup group : groups) {
            arrayList.addAll(group.getAutoServers());
            model.setResponseSource(group.getResponseSource());
        }
        model.servers = arrayList;
        return model;
    }

    @Override
    @NonNull
    protected ServerSmartItemBinding initializeViewBinding(@NonNull View itemView) {
        return ServerSmartItemBinding.bind(itemView);
    }

    @Override
    public void bind(@NonNull ServerSmartItemBinding holder, int position) {
        // Rebinding a recycled view replaces its click listener, so taps go to the item bound
        // last.
        holder.smartContainer.setOnClickListener(view -> onItemClick(view));

        Context context = BaseApplication.INSTANCE.getApplication();
        // Each branch sets the label, icon, badge and status together, so a recycled view keeps no
        // leftover state from a row of another type.
        if (type == 4) {
            holder.countryName.setText(context.getString(R.string.regions_video_music_str));
            holder.flag.setImageResource(R.mipmap.vertext_ic_server_viedo);
            holder.newIcon.setVisibility(View.VISIBLE);
            holder.statusView.setImageResource(isSelected() ? R.mipmap.vertex_ic_server_selected : R.mipmap.vertex_ic_server_unselect);
        } else if (type == 5) {
            holder.countryName.setText(context.getString(R.string.regions_game_str));
            holder.flag.setImageResource(R.mipmap.vertex_ic_server_game);
            holder.newIcon.setVisibility(View.VISIBLE);
            holder.statusView.setImageResource(isSelected() ? R.mipmap.vertex_ic_server_selected : R.mipmap.vertex_ic_server_unselect);
        } else {
            holder.countryName.setText(context.getString(R.string.regions_smart_connect_fastest_server_str));
            holder.flag.setImageResource(R.mipmap.vertex_ic_smart_connect);
            holder.newIcon.setVisibility(View.GONE);
            holder.statusView.setImageResource(isSelected() ? R.mipmap.vertex_ic_server_selected : R.mipmap.vertex_ic_server_unselect);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_server_list_smart_connect_item;
    }
}
