/*
 * Screen that lists server groups for the user to pick from. onCreate builds the views, observes
 * the server response held by ServerConfigViewModel and pushes the cached cloud response through
 * ServerConfigNotifier. Each observed response that has groups stops the refresh spinner and
 * rebuilds the list. Pull-to-refresh and the repair button request servers from the cloud again. A
 * pick goes through onGroupSelected, which either sends a user without VIP to the VIP page or
 * saves the group in LastServerGroupStore, opens home and closes this screen. The scroll position
 * is saved on scroll state changes and restored after each rebuild.
 */
package com.drabeto.vpn.regions;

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

import com.bribeza.base.util.ActivityStarter;
import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.database.Profile;
import com.drabeto.vpn.core.server.ServerConfigNotifier;
import com.drabeto.vpn.core.server.ServerConfigViewModel;
import com.drabeto.vpn.core.analytics.tracker.PageShowTracker;
import com.drabeto.vpn.MainUtils;
import com.drabeto.vpn.common.ad.helper.AdHelper;
import com.drabeto.vpn.common.ad.UserLimitHandler;
import com.drabeto.vpn.common.cloud.CloudServerManager;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.common.regions.server.bean.ServerResponse;
import com.drabeto.vpn.common.ui.CommonActivity;
import com.drabeto.vpn.common.vip.VipManager;
import com.drabeto.vpn.regions.item.ProfileServerItem;
import com.drabeto.vpn.regions.item.ServerGroupHeaderItem;
import com.drabeto.vpn.regions.item.ServerGroupSmartItem;
import com.drabeto.vpn.regions.newlocation.RequestLocationDialog;
import com.drabeto.vpn.vip.VipActivity;
import com.telsavio.handler.ConnectState;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.GroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class RegionsActivity extends CommonActivity implements View.OnClickListener,
        OnGroupSelectedListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView serverList;
    private GroupAdapter adapter;
    /**
     * Adapter position of the first visible row and that row's top in pixels; both start at 0, so
     * the first build scrolls to the top.
     */
    private int scrollPosition;
    private int scrollOffset;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top of the stack, which then
     * gets onNewIntent instead of a second copy being created.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityStarter.startInNewTask(context, intent);
    }

    /**
     * Sends the response already cached by CloudServerManager rather than fetching from the
     * network.
     */
    private void refreshServerGroups() {
        ServerConfigNotifier.getInstance()
                .dispatch(CloudServerManager.getServerResponse());
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.regions_refresh);
        serverList = findViewById(R.id.region_server_list);
        adapter = new GroupAdapter();
        // Row changes never resize the RecyclerView itself, so it can skip re-measuring on
        // updates.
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
                // No callback is passed; the spinner is stopped only in onServerResponse, when a
                // response with groups is observed.
                CloudServerManager.requestServers(
                        getApplicationContext(), true, null);
            }
        });
        // The spinner stays on from the start until the first usable response arrives.
        refreshLayout.setRefreshing(true);
    }

    private void onServerResponse(ServerResponse response) {
        // A null response or one without groups leaves the spinner running and the current list
        // unchanged.
        if (response == null || response.serverGroups == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        buildList(response);
    }

    private void selectGroup(ServerGroup group) {
        // The group is saved before home opens, so LastServerGroupStore returns the new choice
        // there.
        LastServerGroupStore.saveLastSelected(group);
        MainUtils.openHome6003(getApplicationContext());
        finish();
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RegionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityStarter.startActivity(activity, intent);
    }

    private void showBackAd() {
        // The interstitial is offered when the user limit allows ads or when the VPN is connected.
        if (UserLimitHandler.INSTANCE.canShowAd()
                || ConnectState.isConnected()) {
            SceneInterstitialHandler.show(this, "ad_scenes_region_back",
                    null);
        }
    }

    // Remembers the first item's position and offset so the list can be restored after a reload
    private void saveScrollState() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) serverList.getLayoutManager();
        // The first visible item is recorded. The offset is the item's top, e.g. -120 when
        // scrolled up 120px.
        View v = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        // With an empty list there is no first visible view, so the previously saved position and
        // offset are kept.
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
        ServerConfigViewModel model = provider
                .get(ServerConfigViewModel.class);
        model.getServerResponse().observe(this,
                response -> onServerResponse(response));
    }

    /**
     * Rebuilds the full list: three ServerGroupSmartItem rows built with 2, 4 and 5, then one
     * expandable section per group holding a header and its profile rows. With 3 groups the
     * adapter gets 6 top-level entries.
     */
    private void buildList(@NonNull ServerResponse response) {
        List list = new ArrayList<>();
        list.add(new ServerGroupSmartItem(response.serverGroups, 2, this));
        list.add(new ServerGroupSmartItem(response.serverGroups, 4, this));
        list.add(new ServerGroupSmartItem(response.serverGroups, 5, this));
        // VIP state is read once per build and given to every profile row.
        boolean vipNotExpired = VipManager.getInstance().isVip();
        for (ServerGroup group : response.serverGroups) {
            ServerGroupHeaderItem regionItem = new ServerGroupHeaderItem(group, this);
            // The true argument makes each section start expanded.
            ExpandableGroup section = new ExpandableGroup(regionItem, true);
            // This first profile list is added only when the user is not restricted.
            if (!UserLimitHandler.INSTANCE.isRestricted()) {
                for (Profile profile : group.getPreferredNormalServers()) {
                    section.add(
                            new ProfileServerItem(group, profile, this, vipNotExpired));
                }
            }
            // Only the last VIP row is marked as the tail. With 3 VIP servers, index 2 gets
            // setTail. A group with no VIP servers has no tail row, even if it has normal rows.
            for (int i = 0; i < group.getPreferredVipServers().size(); i++) {
                ProfileServerItem item = new ProfileServerItem(group,
                        (Profile) group.getPreferredVipServers().get(i), this, vipNotExpired);
                if ((i == group.getPreferredVipServers().size() - 1)) {
                    item.setTail();
                }
                section.add(item);
            }
            list.add(section);
        }
        // After the update, the saved first row and offset are applied so a reload keeps the
        // user's place.
        adapter.update(list);
        if (serverList.getLayoutManager() != null && scrollPosition >= 0) {
            ((LinearLayoutManager) serverList.getLayoutManager())
                    .scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    @Override
    public void onGroupSelected(ServerGroup group) {
        // The close is tracked before the VIP check, so it is recorded on both paths.
        PageShowTracker.onClose(getApplicationContext());
        // For a VIP-only group without VIP, the VIP page opens with a source tag and the method
        // returns. The screen stays open and the stored group is unchanged.
        if (group.isVipOnly()) {
            boolean hasVip = VipManager.getInstance().isVip();
            if (!hasVip) {
                VipActivity.start(RegionsActivity.this,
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
            finish();
            // The ad is shown from this activity after finish has been requested.
            showBackAd();
        } else if (i == R.id.regions_repair_btn) {
            // The spinner is shown by hand because this request does not come from the swipe
            // gesture.
            refreshLayout.setRefreshing(true);
            CloudServerManager.requestServers(
                    getApplicationContext(), true, null);
        } else if (i == R.id.regions_request_new_location_btn) {
            RequestLocationDialog.show(getSupportFragmentManager());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back interstitial is offered on entry too, under the same conditions as on leaving.
        showBackAd();
        setContentView(R.layout.activity_regions);
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(this, 0);
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.toolbar_container));
        initViews();
        observeServerResponse();
        refreshServerGroups();
        checkIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the newest intent. The cached response is then pushed
        // again, because a reused instance skips onCreate.
        setIntent(intent);
        super.onNewIntent(intent);
        refreshServerGroups();
    }
}
