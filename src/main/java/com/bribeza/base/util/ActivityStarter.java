package com.bribeza.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities. A failure to start (no such activity) is logged instead of crashing the
 * caller.
 */
public final class ActivityStarter {

    private static final String TAG = "StartActivity";

    private ActivityStarter() {
    }

    /** Starts intent from context; a context that is not an Activity starts it in a new task. */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start(context, intent);
    }

    /** Starts the activity class from context. */
    public static void startActivity(Context context, Class<? extends Activity> activityClass) {
        startActivity(context, new Intent(context, activityClass));
    }

    /** Starts intent from any context (application, service, view) in a new task. */
    public static void startInNewTask(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            DebugLog.d(TAG, "cannot start " + intent + ": " + e);
        }
    }
}
