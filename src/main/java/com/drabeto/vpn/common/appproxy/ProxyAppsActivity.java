/*
 * Lets the user choose between proxying every app and a per-app selection, and edit that
 * selection. The mode flag lives in KeyValueStore under ProxyAppStore.globalProxyModeKey and is
 * reread by updateModeViews. Custom mode shows the grid and starts an asynchronous
 * ProxyAppStore.loadAppLists, whose result is posted to the UI thread and handed to
 * ProxyAppAdapter. Mode switches, tile changes and a successful import set hasChanged, and
 * finish() then sends an intent to the home action.
 */
package com.drabeto.vpn.common.appproxy;

import app.sdk.base.storage.KeyValueStore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.common.bean.AppItem;
import com.drabeto.vpn.common.ui.CommonActivity;
import com.github.shadowsocks.HomeAction;

import java.util.ArrayList;
import java.util.List;

//应用分流页面
public class ProxyAppsActivity extends CommonActivity implements ProxyChangeListener, View.OnClickListener {
    /**
     * Shows excludedAppCount over installedAppCount, rewritten after each load and each selection
     * change.
     */
    private TextView proxyInfoText;
    private ImageView customModeStatus;
    private ImageView globalModeStatus;
    private RelativeLayout appListLayout;
    private ProxyAppAdapter adapter;
    /**
     * Blocks a second loadApps while one is running; cleared in the callback before the posted UI
     * work runs.
     */
    private boolean isLoading;
    /**
     * State of the select-all toggle; reset from the loaded lists and flipped on each select-all
     * tap.
     */
    private boolean allSelected;
    private boolean hasChanged;

    /**
     * Starts the home screen in a new task with launch source 3002; any failure, such as no
     * activity for the action, is printed and ignored.
     */
    private void returnToHome() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(HomeAction.INSTANCE.action());
            intent.putExtra("home_activity_launch_src", 3002);
            startActivity(intent);
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }

    /**
     * Returns early when the stored mode already matches, so tapping the current mode does not
     * mark the page changed. Otherwise the flag is stored and the views redrawn, which loads the
     * list when switching to custom mode.
     */
    private void setGlobalMode(boolean isGlobalMode) {
        if (ProxyAppStore.isGlobalProxyMode() == isGlobalMode) {
            return;
        }
        hasChanged = true;
        KeyValueStore.put(ProxyAppStore.globalProxyModeKey, isGlobalMode);
        updateModeViews();
    }

    /**
     * Reads the mode from the store each time. Custom mode calls loadApps on every refresh, and
     * isLoading limits overlapping calls to one load.
     */
    private void updateModeViews() {
        if (ProxyAppStore.isGlobalProxyMode()) {
            customModeStatus.setImageResource(R.mipmap.vertex_ic_server_unselect);
            globalModeStatus.setImageResource(R.mipmap.vertex_ic_server_selected);
            appListLayout.setVisibility(View.GONE);
        } else {
            customModeStatus.setImageResource(R.mipmap.vertex_ic_server_selected);
            globalModeStatus.setImageResource(R.mipmap.vertex_ic_server_unselect);
            appListLayout.setVisibility(View.VISIBLE);
            loadApps();
        }
    }

    private void initViews() {
        setTitle(R.string.app_proxy_title);
        globalModeStatus = findViewById(R.id.img_global_mode_status);
        customModeStatus = findViewById(R.id.img_custom_mode_status);
        appListLayout = findViewById(R.id.rl_app_proxy_list);
        adapter = new ProxyAppAdapter(getApplicationContext());
        adapter.setChangeListener(this);
        RecyclerView recyclerView = findViewById(R.id.app_proxy_list);
        // Three tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.setAdapter(adapter);
        recyclerView.invalidateItemDecorations();
        globalModeStatus.setOnClickListener(this);
        customModeStatus.setOnClickListener(this);
        findViewById(R.id.rl_global_mode_status).setOnClickListener(this);
        findViewById(R.id.ll_custom_mode_status).setOnClickListener(this);
        findViewById(R.id.menu_app_proxy_select_all).setOnClickListener(this);
        findViewById(R.id.menu_app_proxy_more).setOnClickListener(this);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(this);
        proxyInfoText = findViewById(R.id.tv_proxy_info);

        // Runs last because updateModeViews and the load callback use the views assigned above,
        // proxyInfoText included.
        refresh();
    }

    private void loadApps() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        ProxyAppStore.loadAppLists(getApplicationContext(), new ProxyAppStore.ListCallback() {
            @Override
            public void onResult(final List<AppItem> selectedApps, final List<AppItem> unselectedApps) {
                // Cleared on the callback's thread before the UI work is posted, so a new load may
                // start before this result is shown.
                isLoading = false;
                // When both lists are null the load ends with the progress bar still visible.
                if (selectedApps == null && unselectedApps == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // selectedApps holds the bypassed apps and unselectedApps the proxied
                        // ones. None bypassed means every app is chosen (true); none proxied means
                        // false. When both lists are empty the second check runs last, so the
                        // result is false. Otherwise the previous value is kept.
                        if (selectedApps == null || selectedApps.size() == 0) {
                            allSelected = true;
                        }
                        if (unselectedApps == null || unselectedApps.size() == 0) {
                            allSelected = false;
                        }
                        findViewById(R.id.app_proxy_progress_bar).setVisibility(View.GONE);
                        adapter.setApps(selectedApps, unselectedApps);
                        // Counter computed by the adapter. With 40 installed and 5
                        // apps unchecked it shows "(35/40)".
                        proxyInfoText.setText("(" + ProxyAppStore.excludedAppCount + "/" + ProxyAppStore.installedAppCount + ")");
                    }
                });
            }
        });
    }

    public void refresh() {
        updateModeViews();
    }

    @Override
    public void onProxyChanged() {
        hasChanged = true;
        // The adapter has already updated the counter before calling this, so the text shows the
        // new value.
        proxyInfoText.setText("(" + ProxyAppStore.excludedAppCount + "/" + ProxyAppStore.installedAppCount + ")");
    }

    @Override
    public void finish() {
        // Both the toolbar back button and system back end here, so home is opened only if
        // something changed.
        super.finish();
        if (hasChanged) {
            returnToHome();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the page, and finish() already returns to home after a change.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_global_mode_status
                || v.getId() == R.id.rl_global_mode_status) {
            setGlobalMode(true);
        } else if (v.getId() == R.id.img_custom_mode_status
                || v.getId() == R.id.ll_custom_mode_status) {
            setGlobalMode(false);
        } else if (v.getId() == R.id.menu_app_proxy_select_all) {
            // Starting from false, the first tap selects every app and the next one unchecks them
            // all.
            allSelected = !allSelected;
            adapter.selectAll(allSelected);
        } else if (v.getId() == R.id.menu_app_proxy_more) {
            ProxyOptionDialogFragment proxyOptionDialog = new ProxyOptionDialogFragment();
            proxyOptionDialog.setCallback(new ProxyAppStore.LoadCallback() {
                @Override
                public void onFail() {
                }

                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clears the grid and shows the progress bar, then refresh reloads the
                            // imported selection in custom mode.
                            hasChanged = true;
                            findViewById(R.id.app_proxy_progress_bar).setVisibility(View.VISIBLE);
                            adapter.setApps(new ArrayList<AppItem>(), new ArrayList<AppItem>());
                            refresh();
                        }
                    });

                }
            });
            proxyOptionDialog.show(getSupportFragmentManager(), ProxyOptionDialogFragment.SHOW_DIALOG_TAG);
        } else if (v.getId() == R.id.iv_toolbar_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy_app);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProxyAppUtils.clearAppListDelayed();
    }
}
