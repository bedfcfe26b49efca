/*
 * Opens the ad core's SQLite database through one helper per process, which getInstance creates on
 * first use. The table is created in onCreate the first time the database is opened.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ad core's database ("jalnoren_ad_core.db"): the AdDownloadBean table of ad downloads.
 */
public class BaseDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "jalnoren_ad_core.db";
    /**
     * onUpgrade is empty, so raising this version would leave an existing table exactly as it is.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_DOWNLOAD = "AdDownloadBean";

    private static volatile BaseDBHelper sInstance;

    private BaseDBHelper(Context context) {
        // The application context is kept so the singleton never holds an activity alive.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the first caller's context is used to build the helper.
     */
    public static BaseDBHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BaseDBHelper.class) {
                if (sInstance == null) {
                    sInstance = new BaseDBHelper(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Autoincrement ids are never reused, so ordering by _id matches insertion order.
        db.execSQL("create table if not exists " + TABLE_DOWNLOAD + " (_id integer primary key autoincrement not null,"
                + "type integer, uniqueId text, url text, path text, name text, state integer, downloadId integer,"
                + "startDownloadUrl text, downloadedUrl text, startInstallUrl text, installedUrl text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
