package com.bribeza.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Whether the app is in the foreground, that is, one of its activities is started. The
 * application registers the tracking once (BaseApplication).
 */
public final class ForegroundTracker {

    private static int startedActivities;
    private static boolean registered;

    private ForegroundTracker() {
    }

    /** Starts tracking the application's activities; later calls do nothing. */
    public static synchronized void register(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                synchronized (ForegroundTracker.class) {
                    startedActivities++;
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                synchronized (ForegroundTracker.class) {
                    if (startedActivities > 0) {
                        startedActivities--;
                    }
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /** True while at least one of the app's activities is started. */
    public static synchronized boolean isForeground() {
        return startedActivities > 0;
    }
}
