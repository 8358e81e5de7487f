package com.fineboost.sdk.dataacqu;

import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for fineboost's data-acquisition SDK (a private SDK, not available here): events and
 * user properties are logged and kept in memory instead of being uploaded. A user set adds to, or
 * replaces, the user's properties.
 */
public class YFDataAgent {

    private static final List<Pair<String, Map<String, Object>>> events = new ArrayList<>();
    private static final Map<String, Object> userProperties = new HashMap<>();

    public static synchronized void trackEvents(String name, Map<String, Object> params) {
        events.add(Pair.create(name, new HashMap<>(params)));
        Log.d("YFDataAgent", "trackEvents " + name + " " + params);
    }

    public static synchronized void trackUserSet(Map<String, Object> properties) {
        userProperties.putAll(properties);
        Log.d("YFDataAgent", "trackUserSet " + properties);
    }

    /** The events tracked so far, oldest first. */
    public static synchronized List<Pair<String, Map<String, Object>>> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized Map<String, Object> getUserProperties() {
        return new HashMap<>(userProperties);
    }
}
