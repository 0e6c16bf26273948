package com.drabeto.vpn.common.ad;

import com.drabeto.vpn.core.config.AppFlags;
import com.fruit.vertex.vpn.R;

public class HomeBannerAdUnitId {
    /**
     * Returns a string resource id, not the unit id; with the debug flag on it is always the test unit.
     */
    public static int getAdUnitId() {
        if (AppFlags.enabled) {
            return R.string.banner_ad_unit_id_test;
        }

        int result = R.string.home_banner_spec_ad_unit_id;
        if (!UserLimitHandler.INSTANCE.isOldUser()) {
            result = R.string.nu_home_banner_spec_ad_unit_id;
        } else {
            result = R.string.home_banner_spec_ad_unit_id;
        }

        return result;
    }

}
