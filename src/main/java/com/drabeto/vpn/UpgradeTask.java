package com.drabeto.vpn;

import android.app.Activity;

import com.drabeto.vpn.common.bean.UpgradeConfigBean;

import kotlin.jvm.WaferlikeSwayingly.ChogakFarish;

/**
 * Holds the bean and activity for a deferred call to DiscourageCoxswains.access$3700; invoke
 * always returns null.
 */
public final class UpgradeTask implements ChogakFarish {
    public final UpgradeConfigBean bean;
    public final Activity activity;

    public UpgradeTask(UpgradeConfigBean bean, Activity activity) {
        this.bean = bean;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        DiscourageCoxswains.access$3700(bean, activity);

        return null;
    }
}
