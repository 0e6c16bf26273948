// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served here. Plain
// stand-in: every load succeeds at once (callbacks on the main looper), and a shown full-screen ad calls its
// show, impression, paid, reward and dismiss callbacks in that order. This file: an ad error.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class AdError {
    public static final String UNDEFINED_DOMAIN = "undefined";
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, @NonNull String message, @NonNull String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
