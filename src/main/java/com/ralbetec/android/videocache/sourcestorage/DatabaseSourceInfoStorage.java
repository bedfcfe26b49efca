/*
 * Stores each url's length and mime type in one SQLite table whose url column is unique, so saving
 * a url again replaces its row instead of adding a second one. Saves and lookups are synchronized
 * on the instance, and each opens the database through SQLiteOpenHelper, which runs onCreate to
 * build the table the first time.
 */
package com.ralbetec.android.videocache.sourcestorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.android.videocache.SourceInfo;

/**
 * Keeps source infos in a small SQLite table, one row per url.
 */
public class DatabaseSourceInfoStorage extends SQLiteOpenHelper implements SourceInfoStorage {

    private static final String TABLE = "SourceInfo";
    private static final String COLUMN_URL = "url";
    private static final String COLUMN_LENGTH = "length";
    private static final String COLUMN_MIME = "mime";

    /**
     * The database file has schema version 1; if that number is raised, SQLiteOpenHelper calls
     * onUpgrade, which here leaves the table as it is.
     */
    DatabaseSourceInfoStorage(Context context) {
        super(context, "VideoCacheSourceInfo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_URL + " TEXT NOT NULL UNIQUE, " + COLUMN_LENGTH + " INTEGER, " + COLUMN_MIME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void saveSourceInfo(String sourceUrl, SourceInfo sourceInfo) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URL, sourceUrl);
        values.put(COLUMN_LENGTH, sourceInfo.length);
        values.put(COLUMN_MIME, sourceInfo.mime);
        // On a clash with the unique url, CONFLICT_REPLACE deletes the old row and inserts this
        // one, so the row gets a new _id; the stored key is sourceUrl, not sourceInfo.url.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public synchronized SourceInfo get(String url) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_LENGTH, COLUMN_MIME},
                COLUMN_URL + "=?", new String[]{url}, null, null, null)) {
            // Columns come back in projection order, so index 0 is the length and index 1 is the
            // mime; when no row matches, the method falls through and returns null.
            if (cursor.moveToFirst()) {
                return new SourceInfo(url, cursor.getLong(0), cursor.getString(1));
            }
        }
        return null;
    }
}
