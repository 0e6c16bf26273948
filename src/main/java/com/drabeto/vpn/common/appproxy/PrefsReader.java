/*
 * Opens a private SharedPreferences file by name and reads strings from it, returning null for
 * absent keys.
 */
package com.drabeto.vpn.common.appproxy;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsReader {
    SharedPreferences prefs;

    public PrefsReader(Context context, String path) {
        prefs = context.getSharedPreferences(path, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
