package com.drabeto.vpn.common.more.share;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One invite channel from R.array.invite_friends_channel_order. The configured name is the
 * channel key (a package or activity name, or "copy", "more", "mail") and the configured message
 * is the share template; label, icon and the matched app come from the installed app.
 */
public class ShareTarget {
    private String name;
    private String summary;
    private byte type;
    private String message;
    private Drawable icon;
    private String label;
    private ResolveInfo info;

    public String getKey() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getTemplate() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ResolveInfo getResolveInfo() {
        return info;
    }

    public void setInfo(ResolveInfo info) {
        this.info = info;
    }
}
