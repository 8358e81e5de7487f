package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for SafeDK's brand-safety reporting (the SafeDK SDK is not available here): an activity
 * started from the app is logged as a possible ad click.
 */
public class BrandSafetyUtils {

    public static void detectAdClick(Intent intent, String sdkPackageName) {
        Log.d("SafeDK", "detectAdClick " + sdkPackageName + ": " + intent);
    }
}
