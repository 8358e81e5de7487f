package org.cocos2dx.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the cocos2d-x engine's Cocos2dxLocalStorage (the engine is not available here): the
 * script's localStorage, kept as key/value rows in an SQLite database of the app, so values last
 * across launches.
 */
public class Cocos2dxLocalStorage {

    private static final String DATABASE_NAME = "jsb.sqlite";
    private static final String TABLE_NAME = "data";
    private static SQLiteDatabase mDatabase = null;

    private static synchronized SQLiteDatabase database() {
        if (mDatabase == null) {
            mDatabase = new DBOpenHelper(Cocos2dxActivity.getContext()).getWritableDatabase();
        }
        return mDatabase;
    }

    public static void setItem(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        database().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Null when nothing is stored under the key. */
    public static String getItem(String key) {
        try (Cursor c = database().rawQuery("SELECT value FROM " + TABLE_NAME + " WHERE key=?", new String[]{key})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The key at index in storing order; null when there is none. */
    public static String getKey(int index) {
        try (Cursor c = database().rawQuery("SELECT key FROM " + TABLE_NAME + " ORDER BY rowid", null)) {
            return c.moveToPosition(index) ? c.getString(0) : null;
        }
    }

    public static int getLength() {
        return (int) DatabaseUtils.queryNumEntries(database(), TABLE_NAME);
    }

    private static class DBOpenHelper extends SQLiteOpenHelper {

        DBOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (key TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
