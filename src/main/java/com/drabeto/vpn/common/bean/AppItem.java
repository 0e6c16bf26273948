package com.drabeto.vpn.common.bean;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the per-app proxy list. selected means the app goes through the VPN;
 * apps sharing a uid are switched together.
 */
public class AppItem implements Comparable<AppItem> {
    public String name;
    public int uid;
    public Drawable icon;
    public String packageName;
    public boolean selected = true;

    /**
     * Orders by name, ignoring case, then by package name.
     */
    @Override
    public int compareTo(AppItem other) {
        int byName = String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(name), String.valueOf(other.name));
        if (byName != 0) {
            return byName;
        }
        return String.valueOf(packageName).compareTo(String.valueOf(other.packageName));
    }
}
