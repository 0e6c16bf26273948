package com.drabeto.vpn.CoastmanStylostegium.TinpotLikability.TelraBex;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * All four hooks have empty bodies, so calls have no effect in any order.
 */
public class PageShowTracker {

    public static void onClose(@NonNull Context context) {
    }

    public static void onOpen(@NonNull Context context) {
    }

    public static void onShow(@NonNull Context context) {
    }

    public static void onHide(@NonNull Context context) {
    }
}
