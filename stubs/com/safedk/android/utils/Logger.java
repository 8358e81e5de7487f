package com.safedk.android.utils;

import android.util.Log;

/** Stand-in for SafeDK's logger (the SafeDK SDK is not available here): writes to logcat. */
public class Logger {

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
