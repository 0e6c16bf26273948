/*
 * Gson model for reward video durations, read from rv_once_duration and rv_max_duration; each
 * stays 0 when absent.
 */
package com.drabeto.vpn.core.reward;

import com.google.gson.annotations.SerializedName;

public class RewardVideoConfig {

    @SerializedName("rv_once_duration")
    private int onceDuration = 0;
    @SerializedName("rv_max_duration")
    private int maxDuration = 0;

}
