/*
 * Reads installed apps from the package manager into AppItem objects and caches them in the static
 * appList, which ProxyAppStore draws on. getInstalledApps fills the cache on first use and hands
 * out copies afterwards. getAppInfo looks up one package and falls back to the cache when the
 * package is not found, and setAppSelected flips the selected flag on cached items by uid.
 * clearAppListDelayed empties the cache a second later if the app is not in the foreground, so the
 * next getInstalledApps scans again.
 */
package com.drabeto.vpn.common.appproxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.drabeto.vpn.common.bean.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProxyAppUtils {
    /**
     * An empty list means not loaded, and getInstalledApps rescans whenever it is empty.
     */
    public static ArrayList<AppItem> appList = new ArrayList<>();

    public static void clearAppListDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a Looper
        // thread. After one second it drops the cache unless ForegroundTracker.isForeground()
        // is true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (com.bribeza.base.util.ForegroundTracker.isForeground()) {
                    return;
                }
                if (appList == null) {
                    return;
                }
                appList.clear();
                appList = new ArrayList<>();
            }
        }, 1000);
    }


    public static List<AppItem> getInstalledApps(Context context) {
        // A non-empty cache is returned as a copy of the list (the items are shared), with every
        // item reset to selected, so callers may remove entries without touching the cache.
        // Returns null when the package manager is missing or the query throws, which leaves
        // appList empty.
        if (appList != null && appList.size() > 0) {
            for (AppItem appItem : appList) {
                appItem.selected = true;
            }
            return new ArrayList<>(appList);
        }
        // A fresh empty cache is set before scanning, so if the query fails the cache stays empty
        // and the next call scans again.
        appList = new ArrayList<>();
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return null;
        }

        List<ApplicationInfo> installedApplications;
        try {
            // GET_UNINSTALLED_PACKAGES also lists packages that were uninstalled with their data
            // kept.
            installedApplications = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception ex) {
            return null;
        }

        for (int i = 0; i < installedApplications.size(); i++) {
            ApplicationInfo appInfo = installedApplications.get(i);
            if (appInfo == null) {
                continue;
            }
            AppItem item = buildAppItem(appInfo, packageManager);

            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.packageName, "com.fruit.vertex.vpn") || TextUtils.isEmpty(item.packageName)) {
                continue;
            }
            item.selected = true;
            appList.add(item);
        }

        ProxyAppUtils.sortApps(appList);
        List<AppItem> installedApps = new ArrayList<>();
        installedApps.addAll(appList);

        // The count is updated only here, on a fresh scan.
        ProxyAppStore.installedAppCount = installedApps.size();
        return installedApps;
    }

    public static AppItem getAppInfo(String uidPkgName, Context context) {
        AppItem item = null;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            // Either lookup throws NameNotFoundException for an unknown package, which leads to
            // the cache search below. That search returns the cached item itself, or null if no
            // entry has this name.
            ApplicationInfo info = packageManager.getApplicationInfo(uidPkgName, 0);
            PackageInfo pinfo = packageManager.getPackageInfo(uidPkgName, 0);
            if (info == null || pinfo == null) {
                return null;
            }

            item = new AppItem();
            item.icon = info.loadIcon(packageManager);
            item.uid = info.uid;
            item.packageName = uidPkgName;
            item.name = info.loadLabel(packageManager).toString();
            item.selected = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            if (appList == null) {
                return null;
            }
            for (AppItem entry: appList) {
                if (entry.packageName.equals(uidPkgName)) {
                    item = entry;
                    break;
                }
            }
        }
        return item;
    }


    public static void sortApps(List<AppItem> appList) {
        Collections.sort(appList, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem o1, AppItem o2) {
                return o1.compareTo(o2);
            }
        });
    }

    /**
     * Matching is by uid, not package name, so every cached package sharing the uid is changed and
     * returned. An item whose uid is not cached gives an empty list. Example: if com.a and com.b
     * both have uid 10123, passing either returns both.
     */
    public static List<String> setAppSelected(AppItem matchItem, boolean selected) {
        List<String> list = new ArrayList<>();
        if (appList == null) {
            return list;
        }
        for (AppItem appItem : appList) {
            if (matchItem.uid == appItem.uid) {
                appItem.selected = selected;
                list.add(appItem.packageName);
            }
        }
        return list;
    }

    //创建AppItem
    public static AppItem buildAppItem(ApplicationInfo app, PackageManager pm) {
        // Returns null for an empty label or package name, a null icon, or an OutOfMemoryError
        // while loading the label or icon.
        try {
            AppItem item = new AppItem();
            item.name = app.loadLabel(pm).toString();
            item.uid = app.uid;
            item.icon = app.loadIcon(pm);
            item.packageName = app.packageName;
            if (TextUtils.isEmpty(item.name)) {
                return null;
            }
            if (item.icon == null) {
                return null;
            }
            if (TextUtils.isEmpty(item.packageName)) {
                return null;
            }
            return item;
        } catch (OutOfMemoryError ignored) {
            return null;
        }
    }
}
