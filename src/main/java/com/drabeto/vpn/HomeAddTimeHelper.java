package com.drabeto.vpn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Window;

import com.drabeto.vpn.databinding.UpdateVersionPopBinding;
import com.drabeto.vpn.common.bean.UpgradeConfigBean;
import com.drabeto.vpn.common.cloud.CloudConfigManager;
import com.drabeto.vpn.gottime.AddConnectTimeItemView;

/**
 * HomeActivity's helper for the add-time card and the upgrade prompt. HomeActivity creates it
 * before initViews, hands it the add-time view there, and calls it from onCreate, onStart and
 * onResume.
 */
public class HomeAddTimeHelper {

    /**
     * The upgrade dialog on screen, so a second request while it shows does not stack another one.
     * Cleared when it is dismissed.
     */
    private static Dialog upgradeDialog;

    private AddConnectTimeItemView addConnectTimeView;

    public HomeAddTimeHelper() {
    }

    /**
     * Keeps the add-time view that HomeActivity took from its connect view.
     */
    public void setAddTimeView(HomeActivity activity, AddConnectTimeItemView view) {
        this.addConnectTimeView = view;
    }

    /**
     * Refreshes the add-time card's countdown. The card is not told about resumes by the
     * framework, so its host calls this on resume and when the VPN connects.
     */
    public void refreshAddTime() {
        if (addConnectTimeView != null) {
            addConnectTimeView.onResume();
        }
    }

    public AddConnectTimeItemView getAddTimeView() {
        return addConnectTimeView;
    }

    /**
     * Called once from onCreate: offers the upgrade when the cloud config names a newer version
     * than the installed one.
     */
    public void checkUpgrade(HomeActivity activity) {
        offerUpgrade(activity, false);
    }

    /**
     * Called from onStart: a forced upgrade is offered again each time home comes back to the
     * front, so it cannot be skipped by leaving and returning.
     */
    public void checkForcedUpgrade(HomeActivity activity) {
        offerUpgrade(activity, true);
    }

    private void offerUpgrade(Activity activity, boolean forcedOnly) {
        UpgradeConfigBean bean = CloudConfigManager.getInstance().getCloudConfig().getUpgradeConfig();
        if (bean == null || bean.getVersionCode() <= installedVersionCode(activity)) {
            return;
        }
        if (forcedOnly && !bean.getForceUpdate()) {
            return;
        }
        // Posted so the prompt appears after the activity has finished its current step.
        UpgradeTask task = new UpgradeTask(bean, activity);
        new Handler(Looper.getMainLooper()).post(task::invoke);
    }

    private static long installedVersionCode(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (Throwable t) {
            t.printStackTrace();
            return Long.MAX_VALUE;
        }
    }

    /**
     * Shows update_version_pop with the bean's title and text. OK opens the bean's url; a forced
     * update can be neither cancelled nor closed by OK.
     */
    static void showUpgradeDialog(UpgradeConfigBean bean, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            return;
        }
        UpdateVersionPopBinding binding = UpdateVersionPopBinding.inflate(LayoutInflater.from(activity));
        binding.tvTitle.setText(bean.getTitle());
        binding.tvSubTitle.setText(bean.getUpdateDesc());
        final boolean force = bean.getForceUpdate();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(!force);
        binding.singleOk.setOnClickListener(v -> {
            openUrl(activity, bean.getUrl());
            if (!force) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(d -> upgradeDialog = null);
        upgradeDialog = dialog;
        dialog.show();
    }

    private static void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
