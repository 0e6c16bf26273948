package com.bribeza.base.auth.bean;

import androidx.annotation.Nullable;

/**
 * The signed-in user: a stable id, the session token and when the session began.
 */
public class User {

    private String uid;
    @Nullable
    private String token;
    private long loginTime;

    public User() {
    }

    public User(String uid, @Nullable String token, long loginTime) {
        this.uid = uid;
        this.token = token;
        this.loginTime = loginTime;
    }

    public String getUid() {
        return uid;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
