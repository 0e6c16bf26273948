package com.drabeto.vpn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.sdk.ads.event.AdEventLog;

import com.drabeto.vpn.common.cloud.CloudServerManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubs.server.BackendServer;

/**
 * What the tests share as they drive the app: a device online, the main looper moved on, waits for the work the app
 * does on real threads, the screens a test opened, and what a screen shows.
 */
public final class AppDriver {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Keeps a screen the test opened, to close it after the test. */
    public <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }

    /** Closes the kept screens, the last opened first. */
    public void closeScreens() {
        Collections.reverse(controllers);
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        controllers.clear();
    }

    /** A device on a network that reaches the internet (the app's online check asks for that capability). */
    public static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public static void idle(double seconds) {
        ShadowLooper.idleMainLooper((long) (seconds * 1000), TimeUnit.MILLISECONDS);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Background work (HTTP) runs on real threads: poll, letting the main looper run, for up to 20 s; then what is due runs. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(() -> what, condition);
    }

    public static void waitFor(Supplier<String> what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what.get());
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(15);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The next started activity of that class (others started before it, such as ad pages, are skipped). */
    public static Intent nextStarted(ContextWrapper from, Class<?> cls) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        fail(cls.getSimpleName() + " was not started");
        return null;
    }

    public static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded() && f.getView() != null) {
                return cls.cast(f);
            }
        }
        fail(cls.getSimpleName() + " is not shown");
        return null;
    }

    public static boolean shown(FragmentActivity activity, Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded() && !f.isRemoving()) {
                return true;
            }
        }
        return false;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Server list fetches the backend received (any user tier). */
    public static int serverListCalls() {
        int n = 0;
        try {
            for (String call : BackendServer.shared().calls()) {
                if (call.matches("GET /cfg/(old|new|low)user")) {
                    n++;
                }
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return n;
    }

    /** Whether CloudServerManager still waits for a fetch (its in-flight flag). */
    public static boolean fetchingServers() {
        try {
            return requesting().getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** As in a new process, no fetch is under way (the reply to one an earlier test cut off never comes). */
    public static void noServerFetchUnderWay() throws ReflectiveOperationException {
        requesting().setBoolean(null, false);
    }

    private static Field requesting() throws ReflectiveOperationException {
        Field f = CloudServerManager.class.getDeclaredField("requesting");
        f.setAccessible(true);
        return f;
    }

    /** Full-screen ads shown today, as the ad library's event log counts them. */
    public static int adsShown(Context context) {
        return AdEventLog.getTodayCount(context, "interstitial_show")
                + AdEventLog.getTodayCount(context, "native_full_show");
    }
}
