package app.sdk.base.countdown;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribeza.base.util.MainHandler;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs countdowns bound to views, at most one per view: starting a countdown on a view replaces
 * the one it had. End times are on the SystemClock.elapsedRealtime clock, so a countdown is not
 * moved by changes of the wall clock; now() gives the current time on it.
 */
public final class Countdowns {

    private static final Countdowns INSTANCE = new Countdowns();

    private final Map<View, Countdown> running = new WeakHashMap<>();

    private Countdowns() {
    }

    public static Countdowns getInstance() {
        return INSTANCE;
    }

    /** Now, on the countdown clock (milliseconds since boot). */
    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Counts down on view until endAt (a now() time), reporting every intervalMs; an end
     * time already past reports the finish at once. Call on the main thread.
     */
    public void start(@NonNull View view, long endAt, long intervalMs,
                               @NonNull Countdown.Listener listener) {
        stop(view);
        final Countdown[] holder = new Countdown[1];
        Countdown countdown = new Countdown(view, endAt, intervalMs, listener,
                MainHandler.get(), () -> {
                    if (running.get(view) == holder[0]) {
                        running.remove(view);
                    }
                });
        holder[0] = countdown;
        running.put(view, countdown);
        countdown.start();
    }

    /** Stops the countdown of view, if any; it reports nothing more. */
    public void stop(@Nullable View view) {
        if (view == null) {
            return;
        }
        Countdown countdown = running.remove(view);
        if (countdown != null) {
            countdown.cancel();
        }
    }

    /** Stops every countdown. */
    public void stopAll() {
        for (Countdown countdown : new ArrayList<>(running.values())) {
            countdown.cancel();
        }
        running.clear();
    }
}
