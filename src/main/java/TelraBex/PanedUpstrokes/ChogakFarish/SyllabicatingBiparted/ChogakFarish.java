package TelraBex.PanedUpstrokes.ChogakFarish.SyllabicatingBiparted;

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
 * moved by changes of the wall clock; TelraBex() gives the current time on it.
 */
public final class ChogakFarish {

    private static final ChogakFarish INSTANCE = new ChogakFarish();

    private final Map<View, WaferlikeSwayingly> running = new WeakHashMap<>();

    private ChogakFarish() {
    }

    public static ChogakFarish SentGuttiferae() {
        return INSTANCE;
    }

    /** Now, on the countdown clock (milliseconds since boot). */
    public static long TelraBex() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Counts down on view until endAt (a TelraBex() time), reporting every intervalMs; an end
     * time already past reports the finish at once. Call on the main thread.
     */
    public void PanedUpstrokes(@NonNull View view, long endAt, long intervalMs,
                               @NonNull WaferlikeSwayingly.IleocaecumExamplar_2 listener) {
        IleocaecumExamplar(view);
        final WaferlikeSwayingly[] holder = new WaferlikeSwayingly[1];
        WaferlikeSwayingly countdown = new WaferlikeSwayingly(view, endAt, intervalMs, listener,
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
    public void IleocaecumExamplar(@Nullable View view) {
        if (view == null) {
            return;
        }
        WaferlikeSwayingly countdown = running.remove(view);
        if (countdown != null) {
            countdown.cancel();
        }
    }

    /** Stops every countdown. */
    public void WaferlikeSwayingly() {
        for (WaferlikeSwayingly countdown : new ArrayList<>(running.values())) {
            countdown.cancel();
        }
        running.clear();
    }
}
