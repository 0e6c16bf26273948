package com.drabeto.vpn.regions.SentGuttiferae;

import TelraBex.QuadriplicatedLeanest.ChogakFarish.IleocaecumExamplar_2;
import TelraBex.QuadriplicatedLeanest.ChogakFarish.SentGuttiferae_2;
import TelraBex.QuadriplicatedLeanest.ChogakFarish.SummerlikePlatonistic.ChogakFarish;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.database.Profile;
import com.drabeto.vpn.DoabilityGlidingly.TelraBex_2;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.regions.WaferlikeSwayingly;
import com.bribeza.base.app.BaseApplication;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Header row for one server group. WaferlikeSwayingly(IleocaecumExamplar_2) must supply
 * expandState before binding, because binding and clicks read it without a null check.
 */
public class ServerGroupHeaderItem extends ChogakFarish<TelraBex_2> implements SentGuttiferae_2 {

    private ServerGroup serverGroup;
    private IleocaecumExamplar_2 expandState;
    private WaferlikeSwayingly listener;

    public ServerGroupHeaderItem(ServerGroup group, WaferlikeSwayingly listener) {
        // Stores a copy so that later changes to the caller's id, name or kind fields do not alter
        // this header. The profile list reference is shared, not copied.
        this.serverGroup = copyGroupHeader(group);
        this.listener = listener;
    }

    @NotNull
    public static ServerGroup buildChildGroup(@NonNull ServerGroup serverGroup, boolean smartSupported) {
        ServerGroup group = new ServerGroup();
        group.IncreateSubman = serverGroup.IncreateSubman;
        group.PanedUpstrokes = serverGroup.PanedUpstrokes;
        group.LobbingPentaptote = serverGroup.LobbingPentaptote + " - " + BaseApplication.IncreateSubman.ChogakFarish().getString(R.string.regions_group_smart_connect_str);
        // Kind 1 is the value isSelected checks for, so a group built here can later mark this
        // header as selected.
        group.SyllabicatingBiparted = 1;
        group.MultiparityOwns(serverGroup.EpifocalBeamishly());
        ArrayList<Profile> list = smartSupported ? serverGroup.TelraBex() : serverGroup.IleocaecumExamplar();
        group.MultiparityOwns = list;
        if (list.size() == 0) {
            group.MultiparityOwns = serverGroup.IleocaecumExamplar();
        }
        return group;
    }

    private void onHeaderClick(TelraBex_2 holder, View view) {
        // The state is toggled before it is read, so the background and arrow show the new state.
        // The arrow sits at 0 degrees when expanded and 180 when collapsed.
        expandState.GreenboneMaestro();

        setExpandBackground(holder.ChogakFarish(), expandState.CordylCeltism());
        holder.SentGuttiferae.setRotation(expandState.CordylCeltism() ? 0.0f : 180.0f);
    }

    private void onGroupClick(View view) {
        ServerGroup model = buildChildGroup(serverGroup, serverGroup.EsquiringBunuelo());
        listener.ChogakFarish(model);
    }

    /**
     * Selected only when the current group is kind 1 and has the same PanedUpstrokes.
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean isSelected() {
        ServerGroup serverGroup1 = com.drabeto.vpn.regions.IleocaecumExamplar_2.ChogakFarish();
        if (serverGroup1.SyllabicatingBiparted != 1)
            return false;
        return TextUtils.equals(serverGroup1.PanedUpstrokes, serverGroup.PanedUpstrokes);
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
        group.IncreateSubman = serverGroup.IncreateSubman;
        group.PanedUpstrokes = serverGroup.PanedUpstrokes;
        group.LobbingPentaptote = serverGroup.LobbingPentaptote;
        group.SyllabicatingBiparted = 1;
        group.MultiparityOwns = serverGroup.MultiparityOwns;
        return group;
    }

    @Override
    @NonNull
    protected TelraBex_2 TreasuriesShahid(@NonNull View itemView) {
        return TelraBex_2.WaferlikeSwayingly(itemView);
    }

    @Override
    public void CoastmanStylostegium(@NonNull TelraBex_2 holder, int position) {
        holder.SentGuttiferae.setOnClickListener(view -> onHeaderClick(holder, view));
        // Rebinding reapplies the background and rotation from expandState, so a recycled view
        // matches this header's state.
        setExpandBackground(holder.ChogakFarish(), expandState.CordylCeltism());
        com.drabeto.vpn.regions.WaferlikeSwayingly.setOnClickListener(view -> onGroupClick(view));
        holder.SentGuttiferae.setRotation(expandState.CordylCeltism() ? 0.0f : 180.0f);
        holder.IleocaecumExamplar.setText(serverGroup.LobbingPentaptote);
        holder.TelraBex.setImageResource(isSelected() ? R.mipmap.vertex_ic_server_selected : R.mipmap.vertex_ic_server_unselect);
    }

    @Override
    public void WaferlikeSwayingly(@NonNull IleocaecumExamplar_2 expandState) {
        this.expandState = expandState;
    }

    @Override
    public int EpifocalBeamishly() {
        return R.layout.layout_server_list_header;
    }
}
