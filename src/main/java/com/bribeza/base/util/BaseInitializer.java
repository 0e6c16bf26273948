package com.bribeza.base.util;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import app.sdk.base.storage.KeyValueStore;

/**
 * Sets up the base library once the app is running: the key-value store and the foreground
 * tracking. Safe to call again; done is then told at once.
 */
public final class BaseInitializer {

    private BaseInitializer() {
    }

    /**
     * @param done told (on the calling thread) when the set-up is over; may be null
     */
    public static void init(Context context, @Nullable Runnable done) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        KeyValueStore.init(app);
        if (app instanceof Application) {
            ForegroundTracker.register((Application) app);
        }
        if (done != null) {
            done.run();
        }
    }
}
