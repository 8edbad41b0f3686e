/*
 * Wraps a SQLite database, key_value.db at version 1, holding one table whose key column is the
 * primary key. INSTANCE is built from App.instance when the class loads, so that must be set
 * before first use; Holder.dao is the same object. put replaces any existing row for the key, get
 * returns its value or null, and delete takes a raw where clause with arguments.
 */
package com.lorretec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.github.tvbox.osc.base.App;

/**
 * One table of text values by key: cached replies by URL, and saved flags.
 */
public final class KeyValueStore extends SQLiteOpenHelper {
    public static final KeyValueStore INSTANCE = new KeyValueStore(App.instance);

    public static class Holder {
        public static final KeyValueStore dao = INSTANCE;
    }

    public KeyValueStore(Context context) {
        super(context, "key_value.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE store (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void put(String key, Object value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", String.valueOf(value));
        // Values are stored as their String.valueOf text, so an Integer 5 is read back as "5".
        getWritableDatabase().insertWithOnConflict("store", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String get(String key) {
        try (Cursor cursor = getReadableDatabase().query("store", new String[]{"value"}, "key=?",
                new String[]{key}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public int delete(String where, String[] args) {
        return getWritableDatabase().delete("store", where, args);
    }
}
