package com.bribeza.base.util;

import androidx.annotation.NonNull;
import app.sdk.base.task.TaskCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared background executor: a small pool for disk and network work.
 * runAsync(Callable, callback) runs the task in the background and hands its result or its
 * failure to the callback on the main thread.
 */
public final class AppExecutor implements Executor {

    private static final AppExecutor INSTANCE = new AppExecutor();

    private final ExecutorService pool;

    private AppExecutor() {
        int threads = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread t = new Thread(r, "yolo-bg-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory);
        executor.allowCoreThreadTimeOut(true);
        pool = executor;
    }

    /** The shared executor. */
    public static AppExecutor get() {
        return INSTANCE;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        pool.execute(command);
    }

    /**
     * Runs task in the background; its result goes to callback.onSuccess, a thrown exception to
     * callback.onFailure, both on the main thread.
     */
    public <T> void runAsync(@NonNull Callable<T> task,
                                 @NonNull TaskCallback<T> callback) {
        pool.execute(() -> {
            try {
                final T result = task.call();
                MainHandler.get().post(() -> callback.onSuccess(result));
            } catch (final Throwable t) {
                MainHandler.get().post(() -> callback.onFailure(t));
            }
        });
    }
}
