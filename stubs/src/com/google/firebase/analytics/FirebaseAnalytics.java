// Stand-in for Firebase (com.google.firebase), which is not served here (no firebase-analytics/-crashlytics
// artifact in the registry): plain classes that accept the calls. This file: analytics; the events and user properties are kept in memory for tests to read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    public enum ConsentType {
        AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED, DENIED
    }

    /** One logged event: its name and a copy of its parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @NonNull
        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private static final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<>());
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Records the event. */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        events.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
    }

    public void setConsent(@NonNull Map<ConsentType, ConsentStatus> consentSettings) {
    }

    public void setUserProperty(@NonNull String name, @Nullable String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    // ---- for tests ----

    /** The events logged so far, oldest first (a copy). */
    public static List<LoggedEvent> loggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The events of that name logged so far (a copy). */
    public static List<LoggedEvent> loggedEvents(String name) {
        List<LoggedEvent> list = new ArrayList<>();
        for (LoggedEvent e : loggedEvents()) {
            if (e.name.equals(name)) {
                list.add(e);
            }
        }
        return list;
    }

    public static Map<String, String> userProperties() {
        synchronized (userProperties) {
            return new HashMap<>(userProperties);
        }
    }

    /** Forgets everything recorded. */
    public static void clearRecorded() {
        events.clear();
        userProperties.clear();
    }
}
