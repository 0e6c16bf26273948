package com.drabeto.vpn.common.ad;

import com.drabeto.vpn.BuildConfig;
import com.drabeto.vpn.R;

public class HomeBannerAdUnitId {
    /**
     * Returns a string resource id, not the unit id; debug builds always get the test unit.
     */
    public static int getAdUnitId() {
        if (BuildConfig.DEBUG) {
            return R.string.banner_ad_unit_id_test;
        }

        int result = R.string.home_banner_spec_ad_unit_id;
        if (RemoteConfigUtil.getInstance().isNewUser()) {
            result = R.string.nu_home_banner_spec_ad_unit_id;
        } else {
            result = R.string.home_banner_spec_ad_unit_id;
        }

        return result;
    }

}
