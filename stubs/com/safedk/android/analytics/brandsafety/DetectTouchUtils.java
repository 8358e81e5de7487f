package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

/**
 * Stand-in for SafeDK's touch monitor (the SafeDK SDK is not available here): each touch that an
 * activity dispatches is logged.
 */
public class DetectTouchUtils {

    public static void activityOnTouch(String sdkPackageName, MotionEvent event) {
        Log.v("SafeDK", "activityOnTouch " + sdkPackageName + ": " + MotionEvent.actionToString(event.getAction()));
    }
}
