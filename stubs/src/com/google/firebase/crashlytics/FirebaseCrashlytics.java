// Stand-in for Firebase (com.google.firebase), which is not served here (no firebase-analytics/-crashlytics
// artifact in the registry): plain classes that accept the calls. This file: crash reporting; recorded exceptions and logs are kept in memory for tests to read.
package com.google.firebase.crashlytics;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> keys = Collections.synchronizedMap(new HashMap<>());
    private volatile boolean collectionEnabled = true;
    private volatile String userId = "";

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(@NonNull Throwable throwable) {
        exceptions.add(throwable);
    }

    public void log(@NonNull String message) {
        logs.add(message);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(@NonNull String identifier) {
        userId = identifier;
    }

    public void setCustomKey(@NonNull String key, @NonNull String value) {
        keys.put(key, value);
    }

    public void setCustomKey(@NonNull String key, boolean value) {
        keys.put(key, String.valueOf(value));
    }

    public void setCustomKey(@NonNull String key, int value) {
        keys.put(key, String.valueOf(value));
    }

    public void setCustomKey(@NonNull String key, long value) {
        keys.put(key, String.valueOf(value));
    }

    // ---- for tests ----

    public boolean isCollectionEnabled() {
        return collectionEnabled;
    }

    public List<Throwable> recordedExceptions() {
        synchronized (exceptions) {
            return new ArrayList<>(exceptions);
        }
    }

    public List<String> logs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    public String userId() {
        return userId;
    }

    public Map<String, String> customKeys() {
        synchronized (keys) {
            return new HashMap<>(keys);
        }
    }
}
