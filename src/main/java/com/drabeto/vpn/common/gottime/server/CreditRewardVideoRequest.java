package com.drabeto.vpn.common.gottime.server;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a reward-video claim: whether the video was watched to the end.
 */
public class CreditRewardVideoRequest {
    @SerializedName("done")
    private boolean done;

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
