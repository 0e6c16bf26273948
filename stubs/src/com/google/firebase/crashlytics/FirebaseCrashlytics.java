// Stand-in for Firebase (com.google.firebase), which is not served here (no firebase-analytics/-crashlytics
// artifact in the registry): plain classes that accept the calls. This file: crash reporting, which is not sent
// anywhere here; a recorded exception is printed.
package com.google.firebase.crashlytics;

import androidx.annotation.NonNull;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(@NonNull Throwable throwable) {
        throwable.printStackTrace();
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
