package com.drabeto.vpn;

import android.app.Activity;

import com.drabeto.vpn.common.bean.UpgradeConfigBean;

import kotlin.jvm.functions.Function0;

/**
 * Holds the bean and activity for a deferred call to HomeAddTimeHelper.showUpgradeDialog; invoke
 * always returns null.
 */
public final class UpgradeTask implements Function0 {
    public final UpgradeConfigBean bean;
    public final Activity activity;

    public UpgradeTask(UpgradeConfigBean bean, Activity activity) {
        this.bean = bean;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        HomeAddTimeHelper.showUpgradeDialog(bean, activity);

        return null;
    }
}
