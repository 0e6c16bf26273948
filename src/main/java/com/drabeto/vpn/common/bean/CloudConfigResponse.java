/*
 * Holds cloud configuration fields read from JSON through Gson's field names, with getters that
 * fill in defaults for session times left at zero. The normal and video session-time getters
 * consult UserLimitHandler.INSTANCE.isRestricted() to choose shorter limits. Some getters write
 * their default back into the field, so the first call fixes the value for later calls.
 */
package com.drabeto.vpn.common.bean;

import com.google.gson.annotations.SerializedName;
import com.drabeto.vpn.common.ad.UserLimitHandler;

import java.util.ArrayList;
import java.util.List;

public class CloudConfigResponse {
    @SerializedName("upgrade_config")
    private UpgradeConfigBean mUpgradeConfig = new UpgradeConfigBean();

    @SerializedName("pre_cot_time")
    private int mPreCotTimeSec;

    @SerializedName("cloud_update_delay")
    private long mCloudUpdateDelayMs;

    @SerializedName("spec_country_list")
    private List<String> mSpecCountryList;

    @SerializedName("vpn_time_normal")
    private int mVpnTimeNormalSec;

    @SerializedName("vpn_time_video")
    private int mVpnTimeVideoSec;

    @SerializedName("is_probability")
    private boolean isProbability = false;


    @SerializedName("pay_promote_country")
    private List<String> mPayPromoteCountry = new ArrayList<>();


    public long getCloudUpdateDelayMs() {
        return mCloudUpdateDelayMs;
    }

    public List<String> getPayPromoteCountry() {
        return mPayPromoteCountry;
    }

    public int getPreCotTimeSec() {
        return mPreCotTimeSec;
    }

    public List<String> getSpecCountryList() {
        return mSpecCountryList;
    }

    public UpgradeConfigBean getUpgradeConfig() {
        return mUpgradeConfig;
    }

    /**
     * Zero takes the same default as getVpnTimeNormalSec, so both getters agree.
     */
    public int getVpnTimeNormalMin() {
        // Delegating fills the default once, so minutes are derived from the same stored seconds:
        // 5400 s gives 90, and 600 s gives 10.
        if (mVpnTimeNormalSec == 0) {
            mVpnTimeNormalSec = getVpnTimeNormalSec();
        }
        return mVpnTimeNormalSec / 60;
    }

    public int getVpnTimeNormalSec() {
        // The default is chosen only while the field is zero and is then stored. A later change in
        // restriction does not alter it until setVpnTimeNormalSec resets the field.
        if (mVpnTimeNormalSec == 0) {
            if (UserLimitHandler.INSTANCE.isRestricted()) {
                mVpnTimeNormalSec = 10 * 60;
            } else {
                mVpnTimeNormalSec = 90 * 60;
            }
        }
        return mVpnTimeNormalSec;
    }

    public int getVpnTimeVideoMsc() {
        // Returned as an int of milliseconds: the default 7200 s becomes 7,200,000 ms.
        return getVpnTimeVideoSec() * 1000;
    }

    public int getVpnTimeVideoSec() {

        // Restriction overrides any configured or set value and rewrites the field on every call.
        // A later unrestricted call then returns 900 s, not the original value.
        if (UserLimitHandler.INSTANCE.isRestricted()) {
            mVpnTimeVideoSec = 15 * 60;
            return mVpnTimeVideoSec;
        }

        if (mVpnTimeVideoSec == 0) {
            mVpnTimeVideoSec = 120 * 60;
        }
        return mVpnTimeVideoSec;
    }

    public int getTrailVipTimeVideoMsc(){


        // Fixed at 30 minutes, which is 1,800,000 ms. No field affects it.
        return 30 * 60 * 1000;
    }

    public boolean isProbability() {
        return isProbability;
    }

    public void setCloudUpdateDelayMs(long cloudUpdateDelayMs) {
        mCloudUpdateDelayMs = cloudUpdateDelayMs;
    }

    public void setPayPromoteCountry(List<String> payPromoteCountry) {
        mPayPromoteCountry = payPromoteCountry;
    }

    public void setPreCotTimeSec(int preCotTimeSec) {
        mPreCotTimeSec = preCotTimeSec;
    }

    public void setProbability(boolean probability) {
        isProbability = probability;
    }

    public void setSpecCountryList(List<String> specCountryList) {
        mSpecCountryList = specCountryList;
    }

    public void setVpnTimeNormalSec(int vpnTimeNormalSec) {
        mVpnTimeNormalSec = vpnTimeNormalSec;
    }

    public void setVpnTimeVideoSec(int vpnTimeVideoSec) {
        mVpnTimeVideoSec = vpnTimeVideoSec;
    }
}
