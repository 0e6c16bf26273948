package com.drabeto.vpn.common.ui;

import androidx.fragment.app.FragmentManager;

import com.bribeza.base.base.BaseActivity;

/**
 * Base of most of the app's screens: adds a loading dialog that covers the screen while work is
 * in progress (showLoading / hideLoading, safe to call repeatedly and at any point of the
 * activity's life).
 */
public abstract class CommonActivity extends BaseActivity {

    private static final String LOADING_TAG = "common_loading_dialog";

    private LoadingDialogFragment loadingDialog;

    /** Shows the loading dialog, unless it is already shown or the screen is going away. */
    public void showLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        loadingDialog = new LoadingDialogFragment();
        loadingDialog.showNow(fm, LOADING_TAG);
    }

    /** Hides the loading dialog if it is shown. */
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
