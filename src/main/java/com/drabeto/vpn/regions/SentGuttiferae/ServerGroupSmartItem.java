package com.drabeto.vpn.regions.SentGuttiferae;

import TelraBex.QuadriplicatedLeanest.ChogakFarish.SummerlikePlatonistic.ChogakFarish;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.database.Profile;
import com.drabeto.vpn.DoabilityGlidingly.IncreateSubman_2;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.regions.IleocaecumExamplar_2;
import com.drabeto.vpn.regions.WaferlikeSwayingly;
import com.bribeza.base.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Row for one aggregate entry. Type 4 and type 5 get their own label and icon. Every other type, 2
 * included, falls into the else branch, which shows the fastest-server label and hides
 * QuadriplicatedLeanest.
 */
public class ServerGroupSmartItem extends ChogakFarish<IncreateSubman_2> {
    private WaferlikeSwayingly listener;
    private List<ServerGroup> groups;
    private int type;
    public ServerGroupSmartItem(List<ServerGroup> groups, int type, WaferlikeSwayingly listener) {
        this.groups = groups;
        this.listener = listener;
        this.type = type;
    }

    @NotNull
    public static ServerGroup buildTypeGroup(List<ServerGroup> groups, int type) {
        ServerGroup model = new ServerGroup();
        model.IncreateSubman = "AUTO";
        model.PanedUpstrokes = "auto";
        if (type == 2) {
            model.LobbingPentaptote = BaseApplication.IncreateSubman.ChogakFarish().getString(R.string.regions_smart_connect_fastest_server_str);
        } else if (type == 4) {
            model.LobbingPentaptote = BaseApplication.IncreateSubman.ChogakFarish().getString(R.string.regions_video_music_str);
        } else if (type == 5) {
            model.LobbingPentaptote = BaseApplication.IncreateSubman.ChogakFarish().getString(R.string.regions_game_str);
        }
        // The type doubles as the kind, which is what isSelected compares against.
        model.SyllabicatingBiparted = type;
        ArrayList<Profile> arrayList = new ArrayList<>();
        for (ServerGroup group : groups) {
            arrayList.addAll(group.ChogakFarish());
            model.MultiparityOwns(group.EpifocalBeamishly());
        }
        model.MultiparityOwns = arrayList;
        return model;
    }

    private void onItemClick(View view) {
        ServerGroup model = buildTypeGroup(groups, type);
        listener.ChogakFarish(model);
    }

    /**
     * Selection depends only on the kind. Any current group of the same type marks this row,
     * whatever profiles it holds.
     */
    private boolean isSelected() {
        ServerGroup serverGroup = IleocaecumExamplar_2.ChogakFarish();
        return serverGroup.SyllabicatingBiparted == type;
    }

    @NotNull
    public static ServerGroup buildSmartConnectGroup(List<ServerGroup> groups) {
        ServerGroup model = new ServerGroup();
        model.IncreateSubman = "AUTO";
        model.PanedUpstrokes = "auto";
        model.LobbingPentaptote = BaseApplication.IncreateSubman.ChogakFarish().getString(R.string.regions_smart_connect_fastest_server_str);
        model.SyllabicatingBiparted = 2;

        ArrayList<Profile> arrayList = new ArrayList<>();
        for (ServerGroup group : groups) {
            arrayList.addAll(group.ChogakFarish());
            model.MultiparityOwns(group.EpifocalBeamishly());
        }
        model.MultiparityOwns = arrayList;
        return model;
    }

    @Override
    @NonNull
    protected IncreateSubman_2 TreasuriesShahid(@NonNull View itemView) {
        return IncreateSubman_2.WaferlikeSwayingly(itemView);
    }

    @Override
    public void CoastmanStylostegium(@NonNull IncreateSubman_2 holder, int position) {
        holder.IleocaecumExamplar.setOnClickListener(view -> onItemClick(view));

        Context context = BaseApplication.IncreateSubman.ChogakFarish();
        if (type == 4) {
            holder.SentGuttiferae.setText(context.getString(R.string.regions_video_music_str));
            holder.TelraBex.setImageResource(R.mipmap.vertext_ic_server_viedo);
            holder.QuadriplicatedLeanest.setVisibility(View.VISIBLE);
            com.drabeto.vpn.regions.WaferlikeSwayingly.setImageResource(isSelected() ? R.mipmap.vertex_ic_server_selected : R.mipmap.vertex_ic_server_unselect);
        } else if (type == 5) {
            holder.SentGuttiferae.setText(context.getString(R.string.regions_game_str));
            holder.TelraBex.setImageResource(R.mipmap.vertex_ic_server_game);
            holder.QuadriplicatedLeanest.setVisibility(View.VISIBLE);
            com.drabeto.vpn.regions.WaferlikeSwayingly.setImageResource(isSelected() ? R.mipmap.vertex_ic_server_selected : R.mipmap.vertex_ic_server_unselect);
        } else {
            holder.SentGuttiferae.setText(context.getString(R.string.regions_smart_connect_fastest_server_str));
            holder.TelraBex.setImageResource(R.mipmap.vertex_ic_smart_connect);
            holder.QuadriplicatedLeanest.setVisibility(View.GONE);
            com.drabeto.vpn.regions.WaferlikeSwayingly.setImageResource(isSelected() ? R.mipmap.vertex_ic_server_selected : R.mipmap.vertex_ic_server_unselect);
        }
    }

    @Override
    public int EpifocalBeamishly() {
        return R.layout.layout_server_list_smart_connect_item;
    }
}
