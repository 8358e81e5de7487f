package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Adjust SDK (not available here): tracked events are logged and kept in memory
 * instead of being sent. An event whose deduplication id was tracked before is dropped, so it
 * counts once. Init and the resume/pause calls are only recorded.
 */
public class Adjust {

    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    private static final Set<String> deduplicationIds = new HashSet<>();

    public static synchronized void trackEvent(AdjustEvent event) {
        if (event.deduplicationId != null && !deduplicationIds.add(event.deduplicationId)) {
            Log.d("Adjust", "duplicate event dropped: " + event);
            return;
        }
        trackedEvents.add(event);
        Log.d("Adjust", "trackEvent " + event);
    }

    private static AdjustConfig config;
    private static boolean resumed;

    public static synchronized void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d("Adjust", "initSdk " + adjustConfig);
    }

    public static synchronized void onResume() {
        resumed = true;
        Log.d("Adjust", "onResume");
    }

    public static synchronized void onPause() {
        resumed = false;
        Log.d("Adjust", "onPause");
    }

    /** The config of the last initSdk, or null. */
    public static synchronized AdjustConfig getConfig() {
        return config;
    }

    public static synchronized boolean isResumed() {
        return resumed;
    }

    /** No Adjust server assigns this device an adid here, so the listener hears null, later on the main thread. */
    public static void getAdid(OnAdidReadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdidRead(null));
    }

    /** The events tracked so far, oldest first. */
    public static synchronized List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }
}
