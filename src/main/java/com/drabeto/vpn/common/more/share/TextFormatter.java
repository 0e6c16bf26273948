package com.drabeto.vpn.common.more.share;

import android.content.Context;
import android.text.TextUtils;

import java.util.IllegalFormatException;

/**
 * Fills a channel's share template with the text to share.
 */
public class TextFormatter {

    /**
     * The template's %s (or %1$s) takes the text, e.g. "Join me: %s" with "Free VPN" gives "Join
     * me: Free VPN". An empty template gives the text itself, a template without a placeholder is
     * kept as it is, and a template that does not format is followed by the text.
     */
    public static String format(Context context, String template, String text) {
        String value = text == null ? "" : text;
        if (TextUtils.isEmpty(template)) {
            return value;
        }
        if (!template.contains("%")) {
            return template;
        }
        try {
            return String.format(template, value);
        } catch (IllegalFormatException e) {
            return template + " " + value;
        }
    }
}
