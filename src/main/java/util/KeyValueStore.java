package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store over one SharedPreferences file. All members are static; Java lets
 * callers that hold the instance from getInstance call them through it. Until a context is known
 * (getInstance or AdSdkHelper.init), reads give the default and writes are dropped.
 */
public class KeyValueStore {
    private static final String NAME = "ixtafen_sdk";
    private static final KeyValueStore INSTANCE = new KeyValueStore();
    private static SharedPreferences prefs;

    public static KeyValueStore getInstance(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return INSTANCE;
    }

    public static long getLong(String key, long defValue) {
        return prefs == null ? defValue : prefs.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static String getString(String key, String defValue) {
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
