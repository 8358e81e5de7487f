/*
 * Sends SDK messages to Android's Log. Info calls go through logLibInfo, which checks infoEnabled
 * on every call, so a change to debug or to the log-cat switch takes effect at once. Error calls
 * print without any check. Event and config logs depend on two static flags that start false and
 * change only through setEventLog and setConfigLog; these flags are not read from LogCatConfig in
 * this class.
 */
package com.ixtafen.lib.log;

import android.os.Bundle;
import android.util.Log;

import java.util.Map;

import sdk.AdSdkHelper;

/**
 * The SDK's log. Info logs print in debug mode or while the log-cat switch is on; errors always
 * print; event and config logs follow their own switches.
 */
public class IxtafenLog {
    private static final String TAG = "IxtafenSdk";
    private static boolean eventLog = false;
    private static boolean configLog = false;

    private static boolean infoEnabled() {
        return AdSdkHelper.isDebug() || AdSdkHelper.getLocalConfig().getLogCatConfig().isEnable();
    }

    public static void logSdkInfo(String msg) {
        logLibInfo(TAG, msg);
    }

    public static void logAdInfo(String msg) {
        logLibInfo("IxtafenAd", msg);
    }

    public static void logLibInfo(String tag, String msg) {
        if (infoEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void logLibError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        logLibInfo(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    public static void logSdkError(String msg) {
        Log.e(TAG, msg);
    }

    public static void setEventLog(boolean enabled) {
        eventLog = enabled;
    }

    public static void logEvent(String tag, String name, Bundle data) {
        if (eventLog) {
            // Prints as 【tag】name:data, with data in its toString form. For example, tag "fb" and
            // name "buy" give 【fb】buy: followed by the bundle. The Map overload differs only in
            // the type of data.
            Log.i("IxtafenEvent", "【" + tag + "】" + name + ":" + data);
        }
    }

    public static void logEvent(String tag, String name, Map data) {
        if (eventLog) {
            Log.i("IxtafenEvent", "【" + tag + "】" + name + ":" + data);
        }
    }

    public static void setConfigLog(boolean enabled) {
        configLog = enabled;
    }

    public static void logConfig(String platform, String msg) {
        if (configLog) {
            Log.i("IxtafenConfig", "【" + platform + "】" + msg);
        }
    }
}
