/*
 * Keeps the apps left off the proxy as newline-joined package names in KeyValueStore, taking over
 * a value from an older SharedPreferences file when nothing is stored. loadSelectedApps parses
 * text whose first line is "true" or "false", followed by package names, matches them to installed
 * apps through ProxyAppUtils and saves the resulting list. buildSelectionString writes text in
 * that format. loadAppLists splits installed apps into the saved ones and the rest. Both load
 * methods run on AppExecutor and call back on its thread.
 */
package com.drabeto.vpn.common.appproxy;

import app.sdk.base.storage.KeyValueStore;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.drabeto.vpn.common.bean.AppItem;
import com.bribeza.base.util.AppExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProxyAppStore {
    /**
     * loadAppLists sets excludedAppCount to installedAppCount minus the saved count.
     * ProxyAppUtils.getInstalledApps sets installedAppCount only on a fresh scan, not when it
     * returns its cache.
     */
    public static int excludedAppCount;
    public static int installedAppCount;
    /**
     * This class writes this flag only as false, in saveDisallowedApps, and isGlobalProxyMode
     * reads it with false as the default.
     */
    public static String globalProxyModeKey = "sp_key_common_is_global_proxy_mode";
    /**
     * 这是旧的SharedPreferences文件名字，读取后转移到新的存储中
     */
    private static String prefsName = "go_free_vpn_android";
    /**
     * 这是旧的SharedPreferences管理的key，可以先读取然后向新的SharedPreferences的key转移
     */
    private static String disallowKey = "key_disallow_proxy_apps_pkg_names";
    private static String selectedAppsKey = "sp_key_common_select_option_proxy_apps_pkg_str";

    public interface ListCallback {
        void onResult(List<AppItem> selectedApps, List<AppItem> unselectedApps);
    }

    public interface LoadCallback {
        void onSuccess();
        void onFail();
    }

    /**
     * parses the selection text and saves the disallowed apps
     */
    public static void loadSelectedApps(final Context context, final String content, final LoadCallback callback) {
        // Each exit path below calls a non-null callback exactly once: onFail for missing or
        // malformed text, onSuccess otherwise.
        AppExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(content)) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return;
                }
                // Text made only of newlines splits to an empty array, because split drops
                // trailing empty strings, so the next check catches it.
                List<String> parsedList = new ArrayList<String>(Arrays.asList(content.split("\\n")));
                if (parsedList.size() == 0) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return;
                }

                // The header must be exactly "true" or "false", so "True" or " true" fails.
                if (!parsedList.get(0).equals("true") && !parsedList.get(0).equals("false")) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return;
                }

                boolean whiteListMode = Boolean.parseBoolean(parsedList.get(0));
                parsedList.remove(0);

                // Example: "false" alone or "true\nnull" both save an empty list, and "true\nnull"
                // is what buildSelectionString writes when nothing is saved.
                if (parsedList.size() == 0 || parsedList.get(0).equals("null")) {
                    //clear all selected apps
                    saveDisallowedApps(new ArrayList<String>());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }

                List<AppItem> installedApps = ProxyAppUtils.getInstalledApps(context);
                // If the installed list can't be read, the old saved list is kept and onSuccess is
                // still reported.
                if (installedApps == null) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }

                // The loop iterates a copy because the body changes parsedList. A matched entry
                // makes setAppSelected return every cached package with the same uid, and those
                // are moved to the end of parsedList. For example, listing com.a when its uid is
                // shared with com.b also adds com.b.
                for (String entry : new CopyOnWriteArrayList<String>(parsedList)) {
                    for (AppItem appItem : installedApps) {
                        if (TextUtils.equals(appItem.packageName, entry)) {
                            List<String> appresult = ProxyAppUtils.setAppSelected(appItem, true);
                            if (appresult.size() > 0) {
                                parsedList.removeAll(appresult);
                                parsedList.addAll(appresult);
                            }
                            break;
                        }
                    }
                }

                List<String> unselectStrList = new ArrayList<String>();

                // Example with a, b and c installed: "false\na" saves b and c, while "true\na"
                // saves a. In the second mode, listed packages that are not installed are saved as
                // well.
                if (!whiteListMode && installedApps != null) {
                    List<String> allPkgs = new ArrayList<>();
                    for (AppItem item : installedApps) {
                        allPkgs.add(item.packageName);
                    }
                    allPkgs.removeAll(parsedList);
                    unselectStrList.addAll(allPkgs);
                } else {
                    unselectStrList.addAll(parsedList);
                }

                saveDisallowedApps(unselectStrList);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static void loadAppLists(Context context, ListCallback callback) {
        AppExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                List<AppItem> allInstalledApps = ProxyAppUtils.getInstalledApps(context);
                List<AppItem> selectedApps = loadSelectedAppItems(context);

                // This is computed before the empty check, from the count the getInstalledApps
                // call above leaves.
                ProxyAppStore.excludedAppCount = ProxyAppStore.installedAppCount - selectedApps.size();

                if (allInstalledApps == null || allInstalledApps.size() == 0) {
                    // Unlike loadSelectedApps, this method uses callback with no null check.
                    callback.onResult(null, null);
                    return;
                }

                // getInstalledApps returns a copy, so removing here leaves the cache alone. The
                // break right after remove stops the inner loop before it iterates the changed
                // list, which would throw ConcurrentModificationException.
                for (AppItem alreadySelected : selectedApps) {
                    for (AppItem possibleUnselectedApp: allInstalledApps) {
                        if (TextUtils.equals(possibleUnselectedApp.packageName, alreadySelected.packageName)) {
                            allInstalledApps.remove(possibleUnselectedApp);
                            break;
                        }
                    }
                }

                //剩下的一定是未选中的
                callback.onResult(selectedApps, allInstalledApps);
            }
        });
    }

    /**
     * builds the selection text from the saved apps
     */
    public static String buildSelectionString(Context context) {
        // The first line "true" marks the listed apps as the bypassed ones, the saved list, so
        // loadSelectedApps restores the same choice. For example, saved "com.a\ncom.b" gives
        // "true\ncom.a\ncom.b". Nothing saved gives "true\nnull", which loadSelectedApps reads
        // back as an empty list.
        String selectedAppsStr = getSelectedAppsText(context);
        String listStr = "true" + "\n" + (selectedAppsStr.equals("") ? "null" : selectedAppsStr);
        return listStr;
    }

    public static void saveDisallowedApps(List<String> disallowedApps) {
        // Duplicates are dropped through a HashSet, so the saved order need not match the input
        // and the caller's list is changed in place. For example, [a, b, a] is saved as a and b in
        // hash order.
        HashSet h = new HashSet(disallowedApps);
        disallowedApps.clear();
        disallowedApps.addAll(h);

        StringBuilder sb = new StringBuilder();
        Object[] array = disallowedApps.toArray();
        if (array.length != 0) {
            for (Object obj : array) {
                if (obj instanceof String) {
                    if (sb.toString().equals("")) {
                        sb.append(obj);
                    } else {
                        sb.append("\n");
                        sb.append(obj);
                    }
                }
            }
        }

        KeyValueStore.put(selectedAppsKey, sb.toString());
        // Any save, even of an empty list, turns global proxy mode off.
        KeyValueStore.put(globalProxyModeKey, false);
    }

    public static boolean isGlobalProxyMode() {
        return KeyValueStore.getBoolean(globalProxyModeKey, false);
    }

    @NonNull
    public static String getSelectedAppsText(Context context) {
        String disallowStr = KeyValueStore.getString(selectedAppsKey, "");
        if (TextUtils.isEmpty(disallowStr)) {
            //not has loaded before
            PrefsReader reader = new PrefsReader(context, prefsName);
            disallowStr = reader.getString(disallowKey);
            KeyValueStore.put(selectedAppsKey, disallowStr);
            // Taken over once, so a selection cleared later does not bring the old value back.
            reader.prefs.edit().remove(disallowKey).apply();
        }
        // When the old file lacks the key, reader returns null, which is passed to put as is. It
        // becomes an empty string here, so callers never get null.
        return disallowStr != null ? disallowStr : "";
    }

    private static List<AppItem> loadSelectedAppItems(Context context) {
        List<AppItem> selected = new ArrayList<>();
        List<String> unselectedAppsStrlist = new ArrayList<>();

        unselectedAppsStrlist.addAll(Arrays.asList(getSelectedAppsText(context).split("\n")));

        try {
            HashSet h = new HashSet(unselectedAppsStrlist);
            unselectedAppsStrlist.clear();
            unselectedAppsStrlist.addAll(h);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        for (String entry : unselectedAppsStrlist) {
            // Skips empty entries, such as the one an empty saved text splits into, and the
            // hard-coded package name that getInstalledApps also leaves out.
            if (TextUtils.isEmpty(entry) || TextUtils.equals(entry, "com.fruit.vertex.vpn")) {
                continue;
            }

            AppItem appItem = ProxyAppUtils.getAppInfo(entry, context);
            if (appItem == null) {
                continue;
            }
            // getAppInfo returns items with selected true, and they are set to false here. When
            // getAppInfo fell back to the cache, the shared cached item changes too, until
            // getInstalledApps resets every cached item to true.
            appItem.selected = false;
            selected.add(appItem);
        }

        ProxyAppUtils.sortApps(selected);
        return selected;
    }
}
