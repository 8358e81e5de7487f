package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (Firebase is not available here): events are logged and kept in
 * memory, user properties logged, instead of being uploaded.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(Pair.create(name, copy));
        Log.d("FirebaseAnalytics", "logEvent " + name + " " + copy);
    }

    public void setUserProperty(String name, String value) {
        Log.d("FirebaseAnalytics", "setUserProperty " + name + "=" + value);
    }

    /** The events logged so far, oldest first. */
    public synchronized List<Pair<String, Bundle>> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
