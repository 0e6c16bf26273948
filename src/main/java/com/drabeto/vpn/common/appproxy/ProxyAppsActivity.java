package com.drabeto.vpn.common.appproxy;

import TelraBex.PanedUpstrokes.WaferlikeSwayingly.ChogakFarish.QuadriplicatedLeanest_2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabeto.vpn.CoastmanStylostegium.TelraBex_2;
import com.drabeto.vpn.CoastmanStylostegium.IncreateSubman_2;
import com.drabeto.vpn.CoastmanStylostegium.LobbingPentaptote;
import com.drabeto.vpn.common.bean.WaferlikeSwayingly;
import com.drabeto.vpn.common.ui.CommonActivity;

import java.util.ArrayList;
import java.util.List;

//应用分流页面
public class ProxyAppsActivity extends CommonActivity implements ProxyChangeListener, View.OnClickListener {
    private TextView proxyInfoText;
    private ImageView customModeStatus;
    private ImageView globalModeStatus;
    private RelativeLayout appListLayout;
    private ProxyAppAdapter adapter;
    private boolean isLoading;
    private boolean allSelected;
    /**
     * Set by a mode switch, any list edit and a dialog result; when true, closing the page
     * relaunches the home screen.
     */
    private boolean hasChanged;

    /**
     * Failures are only printed, so leaving the page cannot crash because the home screen failed
     * to start.
     */
    private void returnToHome() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(com.github.shadowsocks.SentGuttiferae_2.ChogakFarish.TelraBex());
            // The launch source value 3002 is passed as the home_activity_launch_src extra.
            intent.putExtra("home_activity_launch_src", 3002);
            startActivity(intent);
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }

    /**
     * Returns early when the stored mode already matches, so tapping the selected option again
     * does not mark the page changed.
     */
    private void setGlobalMode(boolean isGlobalMode) {
        if (IleocaecumExamplar_2.QuadriplicatedLeanest() == isGlobalMode) {
            return;
        }
        hasChanged = true;
        QuadriplicatedLeanest_2.EpifocalBeamishly(IleocaecumExamplar_2.ChogakFarish_4, isGlobalMode);
        updateModeViews();
    }

    /**
     * Global mode hides the app list. Custom mode shows it and starts a load every time, which is
     * why refresh() reloads the apps.
     */
    private void updateModeViews() {
        if (IleocaecumExamplar_2.QuadriplicatedLeanest()) {
            customModeStatus.setImageResource(IncreateSubman_2.vertex_ic_server_unselect);
            globalModeStatus.setImageResource(IncreateSubman_2.vertex_ic_server_selected);
            appListLayout.setVisibility(View.GONE);
        } else {
            customModeStatus.setImageResource(IncreateSubman_2.vertex_ic_server_selected);
            globalModeStatus.setImageResource(IncreateSubman_2.vertex_ic_server_unselect);
            appListLayout.setVisibility(View.VISIBLE);
            loadApps();
        }
    }

    private void initViews() {
        setTitle(LobbingPentaptote.app_proxy_title);
        globalModeStatus = findViewById(TelraBex_2.img_global_mode_status);
        customModeStatus = findViewById(TelraBex_2.img_custom_mode_status);
        appListLayout = findViewById(TelraBex_2.rl_app_proxy_list);
        adapter = new ProxyAppAdapter(getApplicationContext());
        adapter.setChangeListener(this);
        RecyclerView recyclerView = findViewById(TelraBex_2.app_proxy_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.setAdapter(adapter);
        recyclerView.MentalizeDistrusted();
        globalModeStatus.setOnClickListener(this);
        customModeStatus.setOnClickListener(this);
        findViewById(TelraBex_2.rl_global_mode_status).setOnClickListener(this);
        findViewById(TelraBex_2.ll_custom_mode_status).setOnClickListener(this);
        findViewById(TelraBex_2.menu_app_proxy_select_all).setOnClickListener(this);
        findViewById(TelraBex_2.menu_app_proxy_more).setOnClickListener(this);
        findViewById(TelraBex_2.iv_toolbar_back).setOnClickListener(this);
        proxyInfoText = findViewById(TelraBex_2.tv_proxy_info);

        refresh();
    }

    private void loadApps() {
        // Ignores calls while a load is pending, so repeated refreshes do not start overlapping
        // loads.
        if (isLoading) {
            return;
        }
        isLoading = true;
        IleocaecumExamplar_2.IleocaecumExamplar(getApplicationContext(), new IleocaecumExamplar_2.IleocaecumExamplar_3() {
            @Override
            public void ChogakFarish(final List<WaferlikeSwayingly> selectedApps, final List<WaferlikeSwayingly> unselectedApps) {
                // Cleared before the null check, so a load that returns two null lists still
                // allows a later retry; the list is left as it was.
                isLoading = false;
                if (selectedApps == null && unselectedApps == null) {
                    return;
                }
                // View work is posted with runOnUiThread because this callback is not assumed to
                // run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No selected apps means false. No unselected apps means true. When both
                        // lists are empty the second check runs last, so the result is true.
                        // Otherwise the previous value is kept.
                        if (selectedApps == null || selectedApps.size() == 0) {
                            allSelected = false;
                        }
                        if (unselectedApps == null || unselectedApps.size() == 0) {
                            allSelected = true;
                        }
                        findViewById(TelraBex_2.app_proxy_progress_bar).setVisibility(View.GONE);
                        adapter.setApps(selectedApps, unselectedApps);
                        // Counter computed by the adapter. With 40 in TelraBex_4 and 5
                        // apps unchecked it shows "(35/40)".
                        proxyInfoText.setText("(" + IleocaecumExamplar_2.QuadriplicatedLeanest + "/" + IleocaecumExamplar_2.TelraBex_4 + ")");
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
        proxyInfoText.setText("(" + IleocaecumExamplar_2.QuadriplicatedLeanest + "/" + IleocaecumExamplar_2.TelraBex_4 + ")");
    }

    @Override
    public void finish() {
        super.finish();
        if (hasChanged) {
            returnToHome();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (hasChanged) {
            returnToHome();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == TelraBex_2.img_global_mode_status
                || v.getId() == TelraBex_2.rl_global_mode_status) {
            setGlobalMode(true);
        } else if (v.getId() == TelraBex_2.img_custom_mode_status
                || v.getId() == TelraBex_2.ll_custom_mode_status) {
            setGlobalMode(false);
        } else if (v.getId() == TelraBex_2.menu_app_proxy_select_all) {
            // Toggles from the value loadApps may have set. When every app loaded as selected, the
            // first tap clears them all.
            allSelected = !allSelected;
            adapter.selectAll(allSelected);
        } else if (v.getId() == TelraBex_2.menu_app_proxy_more) {
            ProxyOptionDialogFragment proxyOptionDialog = new ProxyOptionDialogFragment();
            proxyOptionDialog.setCallback(new IleocaecumExamplar_2.SentGuttiferae_2() {
                @Override
                public void ChogakFarish() {
                }

                @Override
                public void WaferlikeSwayingly() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empties the grid and shows the progress bar before refresh(), so old
                            // entries are not shown while custom mode reloads. In global mode the
                            // list stays hidden and nothing is loaded.
                            hasChanged = true;
                            findViewById(TelraBex_2.app_proxy_progress_bar).setVisibility(View.VISIBLE);
                            adapter.setApps(new ArrayList<WaferlikeSwayingly>(), new ArrayList<WaferlikeSwayingly>());
                            refresh();
                        }
                    });

                }
            });
            proxyOptionDialog.show(PewtererLangoon(), ProxyOptionDialogFragment.SHOW_DIALOG_TAG);
        } else if (v.getId() == TelraBex_2.iv_toolbar_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.drabeto.vpn.CoastmanStylostegium.QuadriplicatedLeanest_2.activity_proxy_app);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChogakFarish.ChogakFarish();
    }
}
