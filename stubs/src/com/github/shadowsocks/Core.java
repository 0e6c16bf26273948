// Stand-in for the shadowsocks core library (com.github.shadowsocks, the fork's Core object), which can't run here:
// no device VPN under Robolectric. It takes the app's setup, hands out the WorkManager configuration, and passes
// start, switch and stop requests to the pretend service in bg.ServiceEngine.
package com.github.shadowsocks;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.work.Configuration;

import com.github.shadowsocks.server.ServerManager;
import com.github.shadowsocks.bg.ServiceEngine;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class Core {
    /** The one core. */
    public static final Core INSTANCE = new Core();

    private Application app;
    private Class<?> homeClass;
    private String packageName;

    // what the app configures (the notification, the smart-server icon, the bypassed hosts, the local ports)
    private int notificationColor;
    private int notificationIcon;
    private int smartServerIcon;
    private int appIcon;
    private boolean debug;
    private boolean oldUser;
    private List<String> bypassHosts = Collections.emptyList();
    private int localProxyPort;
    private int localDnsPort;

    private Core() {
    }

    /** Sets the core up for this process: the app, its home screen and its package. The service starts Idle. */
    public void init(Application app, KClass<?> homeClass, String packageName) {
        this.app = app;
        this.homeClass = homeClass == null ? null : JvmClassMappingKt.getJavaClass(homeClass);
        this.packageName = packageName;
        ServiceEngine.reset();
        ServerManager.clearLatencies();
    }

    /**
     * The app's settings for the service: notification colour and icons, a debug switch, whether the user is an
     * old user, the hosts that bypass the tunnel, and the local proxy and DNS ports.
     */
    public void configure(int notificationColor, int notificationIcon, int smartServerIcon, int appIcon,
                                      boolean debug, boolean oldUser, List<String> bypassHosts,
                                      int localProxyPort, int localDnsPort) {
        this.notificationColor = notificationColor;
        this.notificationIcon = notificationIcon;
        this.smartServerIcon = smartServerIcon;
        this.appIcon = appIcon;
        this.debug = debug;
        this.oldUser = oldUser;
        this.bypassHosts = bypassHosts == null ? Collections.emptyList() : new ArrayList<>(bypassHosts);
        this.localProxyPort = localProxyPort;
        this.localDnsPort = localDnsPort;
        if (debug) {
            Log.d("Core", "configured: proxy port " + localProxyPort + ", dns port " + localDnsPort
                    + ", " + this.bypassHosts.size() + " bypassed hosts");
        }
    }

    /** The WorkManager configuration the app hands on (Configuration.Provider). */
    public Configuration getWorkManagerConfiguration() {
        Configuration.Builder builder = new Configuration.Builder()
                .setMinimumLoggingLevel(debug ? Log.VERBOSE : Log.INFO);
        if (packageName != null) {
            builder.setDefaultProcessName(packageName);
        }
        return builder.build();
    }

    /** The device configuration changed; the stand-in shows no notification, so there is nothing to redo. */
    public void onConfigurationChanged() {
    }

    /** Starts the service with the profile. */
    public void startService(Profile profile) {
        ServiceEngine.start(profile, false);
    }

    /** Switches the running service to the profile (starts it when not running). */
    public void switchProfile(Profile profile) {
        ServiceEngine.start(profile, true);
    }

    /** Stops the service. */
    public void stopService() {
        ServiceEngine.stop(null);
    }

    /** Whether the service runs (or last ran) on a VIP server. */
    public boolean isOnVipServer() {
        return MMKVStore.INSTANCE.getProfile().isVip();
    }

    /** The rest time left (seconds): a limited connection stops when it runs out. */
    public void setRestSeconds(long restSeconds) {
        ServiceEngine.setRestSeconds(restSeconds);
    }

    // ---- for the other stand-in classes ----

    public Context app() {
        return app;
    }

    /** The package given at setup, or the core's own before it. */
    public String packageName() {
        return packageName != null ? packageName : "com.github.shadowsocks";
    }
}
