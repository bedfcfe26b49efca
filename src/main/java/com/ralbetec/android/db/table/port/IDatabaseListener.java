package com.ralbetec.android.db.table.port;

import android.database.sqlite.SQLiteDatabase;

/**
 * Told when a module database is created or upgraded, after its tables have been built.
 */
public interface IDatabaseListener {

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
