package app.sdk.base.countdown;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * One countdown bound to a view: every interval it reports the milliseconds left until the end
 * time (on the SystemClock.elapsedRealtime clock, see Countdowns.now()), and once the end
 * is reached it reports the finish. Runs on the main thread.
 */
public final class Countdown implements Runnable {

    /** What a countdown reports. */
    public interface Listener {

        /** The end time has been reached. */
        void onFinish(View view);

        /** A tick, with the milliseconds left. */
        void onTick(View view, long millisLeft);
    }

    private final View view;
    private final long endAt;
    private final long intervalMs;
    private final Listener listener;
    private final Handler handler;
    private final Runnable onFinished;
    private boolean cancelled;

    Countdown(@NonNull View view, long endAt, long intervalMs, @NonNull Listener listener,
                       @NonNull Handler handler, @NonNull Runnable onFinished) {
        this.view = view;
        this.endAt = endAt;
        this.intervalMs = Math.max(1L, intervalMs);
        this.listener = listener;
        this.handler = handler;
        this.onFinished = onFinished;
    }

    void start() {
        handler.post(this);
    }

    void cancel() {
        cancelled = true;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        long left = endAt - SystemClock.elapsedRealtime();
        if (left <= 0) {
            cancelled = true;
            onFinished.run();
            listener.onFinish(view);
            return;
        }
        listener.onTick(view, left);
        handler.postDelayed(this, Math.min(intervalMs, left));
    }
}
