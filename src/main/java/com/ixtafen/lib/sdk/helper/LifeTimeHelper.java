/*
 * Accumulates foreground time in milliseconds across launches. onResume marks a start, and onPause
 * adds the time since that mark to a running total, which is loaded from KeyValueStore when the
 * class loads and written back on each pause.
 */
package com.ixtafen.lib.sdk.helper;

import androidx.annotation.Keep;

import com.ixtafen.lib.log.IxtafenLog;

import util.KeyValueStore;

@Keep
public class LifeTimeHelper {
    private static final String LIFE_TIME_KEY = "ixtafen_sdk_life_time";
    public static long mLifeTime = KeyValueStore.getLong(LIFE_TIME_KEY, 0);
    public static long mLastTime = 0;

    /**
     * Unlike onPause, this moves mLastTime to now, so a second call adds only the time since the
     * first.
     */
    public static long getLifeTime() {
        long pauseTime = System.currentTimeMillis();
        long usedTime = pauseTime - mLastTime;
        mLifeTime += usedTime;
        mLastTime = pauseTime;
        return mLifeTime;
    }

    /**
     * Example: a resume at 1000 ms and a pause at 61000 ms add 60000, which is logged as 60
     * seconds because of integer division.
     */
    public static void onPause() {
        long pauseTime = System.currentTimeMillis();
        long usedTime = pauseTime - mLastTime;
        mLifeTime += usedTime;
        KeyValueStore.putLong(LIFE_TIME_KEY, mLifeTime);
        IxtafenLog.i("【onPause】lifeTime=" + (mLifeTime /1000) + "秒");
    }

    public static void onResume() {
        mLastTime = System.currentTimeMillis();
    }
}
