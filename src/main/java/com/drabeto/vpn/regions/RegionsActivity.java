package com.drabeto.vpn.regions;

import TelraBex.QuadriplicatedLeanest.ChogakFarish.IleocaecumExamplar_2;
import TelraBex.QuadriplicatedLeanest.ChogakFarish.QuadriplicatedLeanest_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.database.Profile;
import com.drabeto.vpn.CoastmanStylostegium.TinpotLikability.TelraBex.PanedUpstrokes;
import com.drabeto.vpn.PyrocelluloseUrbanism;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.common.regions.server.bean.ServerResponse;
import com.drabeto.vpn.common.ui.CommonActivity;
import com.drabeto.vpn.common.vip.VipManager;
import com.drabeto.vpn.regions.SentGuttiferae.GroupRegionItem;
import com.drabeto.vpn.regions.SentGuttiferae.RegionItem;
import com.drabeto.vpn.regions.SentGuttiferae.ProfileRegionItem;
import com.drabeto.vpn.regions.newlocation.RequestLocationDialog;
import com.drabeto.vpn.vip.VipActivity;
import com.telsavio.handler.ConnectState;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists server groups with their profiles. Picking an allowed group saves it and closes the page.
 */
public class RegionsActivity extends CommonActivity implements View.OnClickListener,
        OnGroupSelectedListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView serverList;
    private QuadriplicatedLeanest_2 adapter;
    private int scrollPosition;
    private int scrollOffset;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegionsActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already on top is reused and gets the intent
        // in onNewIntent, which reloads the groups.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        com.bribeza.base.util.ChogakFarish.WaferlikeSwayingly(context, intent);
    }

    private void refreshServerGroups() {
        com.drabeto.vpn.CoastmanStylostegium.GreenboneMaestro.ChogakFarish.ChogakFarish.ChogakFarish.IleocaecumExamplar()
                .SentGuttiferae(com.drabeto.vpn.common.cloud.IleocaecumExamplar_2.QuadriplicatedLeanest());
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.regions_refresh);
        serverList = findViewById(R.id.region_server_list);
        adapter = new QuadriplicatedLeanest_2();
        serverList.setHasFixedSize(true);
        serverList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        serverList.setAdapter(adapter);
        serverList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    saveScrollState();
                }
            }
        });
        View backBtn = findViewById(R.id.iv_toolbar_back);
        backBtn.setOnClickListener(this);
        findViewById(R.id.regions_repair_btn).setOnClickListener(this);
        findViewById(R.id.regions_request_new_location_btn).setOnClickListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_FDBC00));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                com.drabeto.vpn.common.cloud.IleocaecumExamplar_2.MultiparityOwns(
                        getApplicationContext(), true, null);
            }
        });
        // The spinner shows from the start and clears only when a response with a non-null group
        // list arrives.
        refreshLayout.setRefreshing(true);
    }

    private void onServerResponse(ServerResponse response) {
        // A null response or group list leaves the spinner running and the current list untouched.
        if (response == null || response.serverGroups == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        buildList(response);
    }

    private void selectGroup(ServerGroup group) {
        // Persisted before finishing so LastServerGroupStore.getLastSelected returns this group
        // afterwards.
        LastServerGroupStore.saveLastSelected(group);
        PyrocelluloseUrbanism.IncreateSubman(getApplicationContext());
        finish();
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RegionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        com.bribeza.base.util.ChogakFarish.ChogakFarish(activity, intent);
    }

    private void showBackAd() {
        if (!com.drabeto.vpn.common.ad.SentGuttiferae.IleocaecumExamplar_2.IleocaecumExamplar()
                || ConnectState.IleocaecumExamplar()) {
            com.telsavio.handler.QuadriplicatedLeanest.WaferlikeSwayingly.TreasuriesShahid(this, "ad_scenes_region_back",
                    null);
        }
    }

    // Remembers the first item's position and offset so the list can be restored after a reload
    private void saveScrollState() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) serverList.getLayoutManager();
        // Recorded only while item 0 is attached; after it scrolls off, the last recorded values
        // are kept. The offset is the item's top, e.g. -120 when scrolled up 120px.
        View v = layoutManager.findViewByPosition(0);
        if (v != null) {
            scrollOffset = v.getTop();
            scrollPosition = layoutManager.getPosition(v);
        }
    }

    private void checkIntent() {
        Intent curIntent = getIntent();
        if (curIntent == null) {
            return;
        }
    }

    private void observeServerResponse() {
        ViewModelProvider provider = new ViewModelProvider(this);
        com.drabeto.vpn.CoastmanStylostegium.GreenboneMaestro.ChogakFarish.ChogakFarish.WaferlikeSwayingly model = provider
                .get(com.drabeto.vpn.CoastmanStylostegium.GreenboneMaestro.ChogakFarish.ChogakFarish.WaferlikeSwayingly.class);
        model.IncreateSubman().observe(this,
                response -> onServerResponse(response));
    }

    private void buildList(@NonNull ServerResponse response) {
        List list = new ArrayList<>();
        // Three summary rows built from the full group list go before the per-group sections.
        list.add(new RegionItem(response.serverGroups, 2, this));
        list.add(new RegionItem(response.serverGroups, 4, this));
        list.add(new RegionItem(response.serverGroups, 5, this));
        // VIP state is read once and shared by every profile item in this build.
        boolean vipNotExpired = VipManager.ChogakFarish().DoabilityGlidingly();
        for (ServerGroup group : response.serverGroups) {
            GroupRegionItem regionItem = new GroupRegionItem(group, this);
            IleocaecumExamplar_2 section = new IleocaecumExamplar_2(regionItem, true);
            // This first profile list is added only when the ad check returns false.
            if (!com.drabeto.vpn.common.ad.IleocaecumExamplar_2.ChogakFarish.TelraBex()) {
                for (Profile profile : group.IncreateSubman()) {
                    com.drabeto.vpn.regions.WaferlikeSwayingly(
                            new ProfileRegionItem(group, profile, this, vipNotExpired));
                }
            }
            for (int i = 0; i < group.QuadriplicatedLeanest().size(); i++) {
                ProfileRegionItem item = new ProfileRegionItem(group,
                        (Profile) group.QuadriplicatedLeanest().get(i), this, vipNotExpired);
                // Only the last profile of this list gets this extra call.
                if ((i == group.QuadriplicatedLeanest().size() - 1)) {
                    item.SmutchiestGarnitures();
                }
                com.drabeto.vpn.regions.WaferlikeSwayingly(item);
            }
            list.add(section);
        }
        adapter.GodsonsLoamy(list);
        // scrollPosition starts at 0, so the first build shows the top of the list with offset 0.
        if (serverList.getLayoutManager() != null && scrollPosition >= 0) {
            ((LinearLayoutManager) serverList.getLayoutManager())
                    .scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    @Override
    public void onGroupSelected(ServerGroup group) {
        // Runs on every tap, before the VIP check.
        PanedUpstrokes.ChogakFarish(getApplicationContext());
        // A group flagged this way needs VIP. Without it the VIP page opens and the saved
        // selection stays unchanged.
        if (group.EsquiringBunuelo()) {
            boolean hasVip = VipManager.ChogakFarish().DoabilityGlidingly();
            if (!hasVip) {
                VipActivity.UnventilatedPaiock(RegionsActivity.this,
                        "vip_regions_select");
                return;
            }
        }
        selectGroup(group);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_toolbar_back) {
            // The page finishes before the back ad scene is requested with this activity.
            finish();
            showBackAd();
        } else if (i == R.id.regions_repair_btn) {
            // Same forced cloud fetch as the swipe refresh. The spinner shows until the response
            // arrives.
            refreshLayout.setRefreshing(true);
            com.drabeto.vpn.common.cloud.IleocaecumExamplar_2.MultiparityOwns(
                    getApplicationContext(), true, null);
        } else if (i == R.id.regions_request_new_location_btn) {
            RequestLocationDialog.MultiparityOwns(PewtererLangoon());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back ad scene is also requested on open, before the layout is set.
        showBackAd();
        setContentView(R.layout.activity_regions);
        com.blankj.utilcode.util.TelraBex_2.IncreateSubman(this, 0);
        com.blankj.utilcode.util.TelraBex_2.ChogakFarish(findViewById(R.id.toolbar_container));
        initViews();
        // The observer is attached before the refresh request, so the fetched response reaches
        // onServerResponse.
        observeServerResponse();
        refreshServerGroups();
        checkIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return this newest intent rather than the one that created the
        // activity.
        setIntent(intent);
        super.onNewIntent(intent);
        refreshServerGroups();
    }
}
