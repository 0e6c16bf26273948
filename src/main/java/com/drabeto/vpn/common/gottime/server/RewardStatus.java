/*
 * Holds a reward-availability flag and a point count that Gson fills from JSON, where the count
 * arrives under the key reward_point.
 */
package com.drabeto.vpn.common.gottime.server;

import com.google.gson.annotations.SerializedName;

public class RewardStatus {
    private boolean available;
    @SerializedName("reward_point")
    private long rewardPoint;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setRewardPoint(long rewardPoint) {
        this.rewardPoint = rewardPoint;
    }
}
