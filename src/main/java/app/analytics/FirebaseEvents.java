package app.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import libcheck.SdkSwitches;
import sdk.AdSdkHelper;

/**
 * The tracker's own events and user properties (the callers check SdkSwitches.isEventEnabled, i.e.
 * the YF data agent): they go to the YF data agent and, when Firebase is present, to Firebase
 * Analytics too.
 */
public abstract class FirebaseEvents {

    public static void initFirebase(Activity activity, boolean debug) {
        if (SdkSwitches.isFirebaseEnabled()) {
            FirebaseAnalytics.getInstance(activity);
        }
    }

    public static void setUserProperties(Map properties) {
        YFDataAgent.trackUserSet(properties);
        if (SdkSwitches.isFirebaseEnabled()) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(AdSdkHelper.getContext());
            for (Object key : properties.keySet()) {
                analytics.setUserProperty(String.valueOf(key), String.valueOf(properties.get(key)));
            }
        }
    }

    /**
     * For Firebase, doubles and floats are sent as double, other numbers as long, anything else as
     * its string; null values are left out.
     */
    public static void logEvent(String name, Map params) {
        YFDataAgent.trackEvents(name, params);
        if (SdkSwitches.isFirebaseEnabled()) {
            Bundle bundle = new Bundle();
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof Double || value instanceof Float) {
                    bundle.putDouble(String.valueOf(key), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    bundle.putLong(String.valueOf(key), ((Number) value).longValue());
                } else if (value != null) {
                    bundle.putString(String.valueOf(key), String.valueOf(value));
                }
            }
            FirebaseAnalytics.getInstance(AdSdkHelper.getContext()).logEvent(name, bundle);
        }
    }
}
