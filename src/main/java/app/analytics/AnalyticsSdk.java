/*
 * Static pass-throughs to the FirebaseAnalytics instance of the given context: one stores a uuid
 * as a user property under the caller's key, and the other logs a named event with its Bundle.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase Analytics calls of the tracker (the callers check SdkSwitches.isFirebaseEnabled first).
 */
public abstract class AnalyticsSdk {

    public static void setUuid(Application application, String key, String uuid) {
        FirebaseAnalytics.getInstance(application).setUserProperty(key, uuid);
    }

    public static void logEvent(Context context, String name, Bundle data) {
        FirebaseAnalytics.getInstance(context).logEvent(name, data);
    }
}
