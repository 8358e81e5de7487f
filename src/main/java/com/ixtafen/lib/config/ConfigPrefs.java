/*
 * Keeps an in-memory cache in front of the private "ab-test" SharedPreferences and writes changes
 * back on a background thread. On a cache miss, the getters read prefs and cache the result.
 * Setters update the cache at once and queue a commit on a single-thread executor, so saves run in
 * the order they were set. init must run before any get or set, since prefs stays null until then.
 */
package com.ixtafen.lib.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class ConfigPrefs {
    
    private static SharedPreferences prefs;
    
    /**
     * One map holds every type, so reading a key with a getter of a different type than the one it
     * was cached as fails the cast.
     */
    private static final Map cache = new HashMap();
    
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    
    private static Object getCached(String key) {
        return cache.get(key);
    }
    
    /**
     * On a miss the default itself is cached. For example, getInt("k", 5) then getInt("k", 9)
     * returns 5 both times while "k" is unsaved.
     */
    public static int getInt(String key, int defaultValue) {
        Object v = getCached(key);
        if (v == null) {
            v = prefs.getInt(key, defaultValue);
            cacheValue(key, v);
        }
        
        return (int) v;
    }
    
    public static long getLong(String key, long defaultValue) {
        Object v = getCached(key);
        if (v == null) {
            v = prefs.getLong(key, defaultValue);
            cacheValue(key, v);
        }
        
        return (long) v;
    }
    
    public static String getString(String key, String defaultValue) {
        Object v = getCached(key);
        if (v == null) {
            v = prefs.getString(key, defaultValue);
            cacheValue(key, v);
        }
        
        return ((String) v);
    }
    
    public static void init(Context context) {
        prefs = context.getSharedPreferences("ab-test", Context.MODE_PRIVATE);
    }
    
    private static void saveString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    private static void saveLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    
    private static void saveInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    private static void runAsync(Runnable r) {
        executor.execute(r);
    }
    
    /**
     * A null value removes the key, so the next read goes back to prefs, which may still hold the
     * old value until the queued save runs.
     */
    private static void cacheValue(String key, Object newValue) {
        if (newValue != null) {
            cache.put(key, newValue);
        } else {
            cache.remove(key);
        }
    }
    
    /**
     * The cache is updated first, so a read right after a set sees the new value before the commit
     * finishes on the executor thread.
     */
    public static void setInt(String key, int value) {
        cacheValue(key, value);
        runAsync(() -> saveInt(key, value));
    }
    
    public static void setLong(String key, long value) {
        cacheValue(key, value);
        runAsync(() -> saveLong(key, value));
    }
    
    public static void setString(String key, String value) {
        cacheValue(key, value);
        runAsync(() -> saveString(key, value));
    }
}
