/*
 * Creates and migrates the SQLite table lite_app_histories that LiteAppHistory.DB reads and
 * writes. A fresh database gets the full current column set from onCreate. An older file instead
 * goes through onUpgrade, which adds the missing columns step by step and then passes the same
 * database and version pair to the registered history updater, if one is set.
 */
package com.ralbetec.android.business2.liteapp.base.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.business2.liteapp.base.BbLiteApp;

class DBHelper extends SQLiteOpenHelper {

    private final String tag = "DBHelper";

    public DBHelper(Context context) {
        // Schema version 6: when a file on disk has a lower version, SQLiteOpenHelper calls
        // onUpgrade the next time that file is opened.
        super(context, "lite_app_db", null, 6);
    }

    private void addFreeLimitColumn(SQLiteDatabase db) {
        db.execSQL("alter table lite_app_histories add isFreeLimit integer");
    }

    private void addLiteAppColumns(SQLiteDatabase db) {
        db.execSQL("alter table lite_app_histories add packageIdent varchar(100)");
        db.execSQL("alter table lite_app_histories add packageScene varchar(100)");
        db.execSQL("alter table lite_app_histories add description varchar(500)");
        db.execSQL("alter table lite_app_histories add loadingBgUrl varchar(500)");
        db.execSQL("alter table lite_app_histories add loadingSlogan varchar(100)");
        db.execSQL("alter table lite_app_histories add lang varchar(20)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        // Builds the table at its latest shape, so a new database never passes through onUpgrade.
        // A column added here also needs an ALTER step in onUpgrade, or existing files will not
        // get it.
        final String sql = "CREATE TABLE lite_app_histories(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type INTEGER NOT NULL," +
                "originAppId VARCHAR(100) NOT NULL," +
                "originAppName VARCHAR(100) NOT NULL," +
                "businessAppId VARCHAR(100)," +
                "businessAppName VARCHAR(100)," +
                "liteAppKey VARCHAR(100)," +
                "liteAppIcon VARCHAR(100) NOT NULL," +
                "liteAppOrientation VARCHAR(100)," +
                "isVip INTEGER NOT NULL," +
                "extras VARCHAR(300) NULL," +
                "createDate INTEGER NOT NULL," +
                "updateDate INTEGER NOT NULL," +
                "packageIdent VARCHAR(100)," +
                "packageScene VARCHAR(100)," +
                "description VARCHAR(500)," +
                "loadingBgUrl VARCHAR(500)," +
                "loadingSlogan VARCHAR(100)," +
                "lang VARCHAR(20)," +
                "isFreeLimit INTEGER NOT NULL" + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.d(tag, "更新数据库lite_app_dboldVersion = " + oldVersion + " newVersion = " + newVersion);
        // 逐级补齐旧版本缺少的列
        switch (oldVersion) {
            case 1:
                final String sql = "ALTER TABLE lite_app_histories ADD extras VARCHAR(300) NULL";
                db.execSQL(sql);
            case 2:
                addLiteAppColumns(db);
            case 3:
                addFreeLimitColumn(db);
            default:
                break;
        }
        // Runs after the built-in steps, so the external updater sees the table with those columns
        // already present.
        if (BbLiteApp.Assists.getHistoryDBUpdate() != null) {
            BbLiteApp.Assists.getHistoryDBUpdate().upgradeHistoryDb(db, oldVersion, newVersion);
        }
    }
}
