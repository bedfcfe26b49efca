/*
 * Service named "HistoryDBUpdate" that upgrades a history SQLite database from oldVersion to
 * newVersion and returns an IHistoryDBUpdate.
 */
package com.ralbetec.android.business2.liteapp.base.interfaces;

import android.database.sqlite.SQLiteDatabase;

public interface  IHistoryDBUpdate  extends IService {
    @Override
    default String getServiceName(){
        return  "HistoryDBUpdate";
    }

    IHistoryDBUpdate upgradeHistoryDb(SQLiteDatabase db, int oldVersion, int newVersion);
}
