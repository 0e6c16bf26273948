// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here: no device VPN under
// Robolectric. This file: the pretend VPN service behind Core and ShadowsocksConnection. It keeps the state
// (Idle, Connecting, Connected, Stopping, Stopped), tells every registered callback about each change on the main
// looper, starts with the profile it is given (Connecting, then Connected shortly after), stops on request, counts
// traffic while connected, and stops by itself when a rest-time limit set through Core runs out.
package com.github.shadowsocks.bg;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceEngine {
    /** Time from Connecting to Connected. */
    public static final long CONNECT_DELAY_MS = 800L;
    /** Time from Stopping to Stopped. */
    public static final long STOP_DELAY_MS = 300L;
    /** Traffic is counted this often while connected when no listener asks for reports. */
    public static final long DEFAULT_TICK_MS = 1000L;

    private static final Object TOKEN = new Object();
    private static final List<ShadowsocksConnection.Callback> callbacks = new CopyOnWriteArrayList<>();
    private static final Random random = new Random();

    private static Handler handler;
    private static BaseService.State state = BaseService.State.Idle;
    private static Profile profile;
    private static long session;
    private static long txTotal;
    private static long rxTotal;
    private static long bandwidthTimeout;
    /** elapsedRealtime at which the rest time runs out; -1 when none was set. */
    private static long restDeadline = -1L;

    private ServiceEngine() {
    }

    /** A new process: back to Idle, no callbacks, nothing pending. */
    public static synchronized void reset() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper());
        callbacks.clear();
        state = BaseService.State.Idle;
        profile = null;
        session = 0L;
        txTotal = 0L;
        rxTotal = 0L;
        bandwidthTimeout = 0L;
        restDeadline = -1L;
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Requests are carried out on the main looper after the caller returns, as the real service's would be. */
    private static void onMain(Runnable r) {
        handler().post(r);
    }

    private static void later(Runnable r, long delayMs) {
        handler().postAtTime(r, TOKEN, SystemClock.uptimeMillis() + delayMs);
    }

    private static void cancelPending() {
        handler().removeCallbacksAndMessages(TOKEN);
    }

    public static BaseService.State state() {
        return state;
    }

    public static Profile profile() {
        return profile;
    }

    // ---- callbacks ----

    public static void register(ShadowsocksConnection.Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void unregister(ShadowsocksConnection.Callback callback) {
        callbacks.remove(callback);
    }

    /** A connection was bound: the stored state is brought in line and every callback is told the service is there. */
    public static void serviceConnected() {
        onMain(() -> {
            MMKVStore.INSTANCE.setServiceState(state);
            IShadowsocksService service = new IShadowsocksService(state.ordinal());
            for (ShadowsocksConnection.Callback cb : callbacks) {
                cb.onServiceConnected(service);
            }
        });
    }

    public static void setBandwidthTimeout(long timeoutMs) {
        bandwidthTimeout = Math.max(0L, timeoutMs);
    }

    // ---- requests ----

    /** Starts with the profile, or switches to it when already running. */
    public static void start(Profile newProfile, boolean switching) {
        if (newProfile == null) {
            return;
        }
        onMain(() -> {
            boolean running = state == BaseService.State.Connecting || state == BaseService.State.Connected;
            cancelPending();
            profile = newProfile;
            MMKVStore.INSTANCE.saveProfile(newProfile);
            if (!(switching && running)) {
                session++;
                txTotal = 0L;
                rxTotal = 0L;
                MMKVStore.INSTANCE.saveTraffic(0L, 0L);
                MMKVStore.INSTANCE.setConnectStartTime(System.currentTimeMillis());
                // a rest time that already ran out ended the earlier connection, not this one: the app
                // gives the new connection its time once it is connected
                if (restDeadline >= 0 && SystemClock.elapsedRealtime() >= restDeadline) {
                    restDeadline = -1L;
                }
            }
            for (ShadowsocksConnection.Callback cb : callbacks) {
                cb.profileApplied(!(switching && running));
            }
            changeState(BaseService.State.Connecting, null);
            later(ServiceEngine::connected, CONNECT_DELAY_MS);
        });
    }

    public static void stop(String message) {
        onMain(() -> {
            if (state == BaseService.State.Idle || state == BaseService.State.Stopped
                    || state == BaseService.State.Stopping) {
                return;
            }
            cancelPending();
            changeState(BaseService.State.Stopping, null);
            later(() -> stopped(message), STOP_DELAY_MS);
        });
    }

    /** The rest time left, in seconds, after which a limited connection stops. */
    public static void setRestSeconds(long seconds) {
        restDeadline = SystemClock.elapsedRealtime() + Math.max(0L, seconds) * 1000L;
    }

    // ---- transitions ----

    private static void connected() {
        changeState(BaseService.State.Connected, null);
        later(ServiceEngine::tick, tickInterval());
    }

    private static void stopped(String message) {
        MMKVStore.INSTANCE.saveTraffic(txTotal, rxTotal);
        changeState(BaseService.State.Stopped, message);
        long id = session;
        for (ShadowsocksConnection.Callback cb : callbacks) {
            cb.trafficPersisted(id);
        }
        // the service ends after a stop, which drops the binding the app holds
        for (ShadowsocksConnection.Callback cb : callbacks) {
            cb.onServiceDisconnected();
        }
    }

    private static long tickInterval() {
        return bandwidthTimeout > 0 ? bandwidthTimeout : DEFAULT_TICK_MS;
    }

    private static void tick() {
        if (state != BaseService.State.Connected) {
            return;
        }
        long interval = tickInterval();
        long txRate = 4096L + random.nextInt(36 * 1024);
        long rxRate = 16384L + random.nextInt(240 * 1024);
        txTotal += txRate * interval / 1000L;
        rxTotal += rxRate * interval / 1000L;
        MMKVStore.INSTANCE.saveTraffic(txTotal, rxTotal);
        if (bandwidthTimeout > 0) {
            TrafficStats stats = new TrafficStats(txRate, rxRate, txTotal, rxTotal);
            long id = session;
            for (ShadowsocksConnection.Callback cb : callbacks) {
                cb.trafficUpdated(id, stats);
            }
        }
        if (restDeadline >= 0 && MMKVStore.INSTANCE.isTimeLimited()
                && SystemClock.elapsedRealtime() >= restDeadline) {
            stop(null);
            return;
        }
        later(ServiceEngine::tick, interval);
    }

    private static void changeState(BaseService.State newState, String message) {
        state = newState;
        MMKVStore.INSTANCE.setServiceState(newState);
        String profileName = profile == null ? null : profile.getName();
        for (ShadowsocksConnection.Callback cb : callbacks) {
            cb.stateChanged(newState, profileName, message);
        }
    }
}
