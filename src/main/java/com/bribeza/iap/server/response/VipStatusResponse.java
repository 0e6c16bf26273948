package com.bribeza.iap.server.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer on the VIP state of this install, from the status call and from a
 * purchase verification. Times are epoch millis; an expire time of 0 means no end.
 */
public class VipStatusResponse {
    @SerializedName("is_vip")
    private boolean vip;

    @SerializedName("start_time")
    private long startTime;

    @SerializedName("expire_time")
    private long expireTime;

    @SerializedName("product_id")
    private String productId;

    public boolean isVip() {
        return vip;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getProductId() {
        return productId;
    }

    @NonNull
    @Override
    public String toString() {
        return "VipStatusResponse{vip=" + vip + ", startTime=" + startTime + ", expireTime=" + expireTime
                + ", productId=" + productId + "}";
    }
}
