/*
 * Gson-mapped reward reply carrying points, a multiplier and a wait interval; only the interval
 * has a getter, and that getter consults the global user-limit handler before answering.
 */
package com.drabeto.vpn.common.gottime.server;

import com.google.gson.annotations.SerializedName;
import com.drabeto.vpn.common.ad.UserLimitHandler;

public class RewardTimeResponse {
    @SerializedName("reward_point")
    private long rewardPoint;

    @SerializedName("multiple")
    private int multiple;
    @SerializedName("next_after")
    private long nextAfter;


    public long getNextAfter() {
        // A restricted user gets a fixed 5 * 60 = 300, in the same unit as nextAfter, no matter
        // what the server sent.
        if (UserLimitHandler.INSTANCE.isRestricted()){
            return 5 * 60;
        }
        return nextAfter;
    }

    public void setNextAfter(long nextAfter) {
        this.nextAfter = nextAfter;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setRewardPoint(long rewardPoint) {
        this.rewardPoint = rewardPoint;
    }
}
