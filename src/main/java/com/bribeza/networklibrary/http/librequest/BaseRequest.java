package com.bribeza.networklibrary.http.librequest;

import android.content.Context;
import android.os.Build;

import com.bribeza.networklibrary.initializer.core.NetworkInitializer;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Body of every POST the request client sends. Subclasses add their own fields; the client fields
 * below are filled when the request is sent, so the server can tell installs apart (the device id
 * is a random id kept by this install).
 */
public class BaseRequest {
    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("package_name")
    public String packageName;

    @SerializedName("app_version")
    public String appVersion;

    @SerializedName("os_version")
    public int osVersion;

    @SerializedName("lang")
    public String lang;

    @SerializedName("country")
    public String country;

    @SerializedName("ts")
    public long ts;

    /**
     * Fills the client fields; values a caller already set are kept.
     */
    public void stamp() {
        Context context = NetworkInitializer.context();
        if (deviceId == null) {
            deviceId = NetworkInitializer.deviceId();
        }
        if (context != null) {
            if (packageName == null) {
                packageName = context.getPackageName();
            }
            if (appVersion == null) {
                try {
                    appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Exception ignored) {
                    appVersion = "";
                }
            }
        }
        osVersion = Build.VERSION.SDK_INT;
        Locale locale = Locale.getDefault();
        if (lang == null) {
            lang = locale.getLanguage();
        }
        if (country == null) {
            country = locale.getCountry();
        }
        ts = System.currentTimeMillis();
    }
}
