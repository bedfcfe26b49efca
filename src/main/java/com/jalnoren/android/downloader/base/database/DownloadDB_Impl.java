/*
 * Builds the schema-version-1 Room database for the download records. createOpenHelper wraps a
 * RoomOpenHelper whose delegate creates or drops the DownloadRecord and PendingTaskRecord tables,
 * runs registered callbacks on create and open, and stores the opened database in mDatabase. The
 * invalidation tracker watches those two tables. clearAllTables empties both tables in one
 * transaction, and each DAO is built at most once per database instance under its lock.
 */
package com.jalnoren.android.downloader.base.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * The database class Room builds for DownloadDB (Room.databaseBuilder looks it up by this name).
 * It creates the two tables whose columns the DAO classes beside it read and write, and hands
 * out one DAO of each kind.
 */
public final class DownloadDB_Impl extends DownloadDB {

    /**
     * Volatile so that a thread which reads a non-null value sees a fully constructed DAO without
     * taking the lock.
     */
    private volatile DownloadRecordDao recordDao;

    private volatile PendingTaskRecordDao pendingTaskRecordDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // 1 is the schema version Room compares with the version stored in the database file.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Integer columns are NOT NULL, while text columns may hold null; id is assigned
                // by SQLite when it is 0 on insert.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`taskId` INTEGER NOT NULL, `taskGroupId` INTEGER NOT NULL, `url` TEXT, `standbyUrlList` TEXT, "
                        + "`path` TEXT, `md5` TEXT, `retryCount` INTEGER NOT NULL, `fileName` TEXT, `state` INTEGER NOT NULL, "
                        + "`tag` TEXT, `groupTag` TEXT, `priority` INTEGER NOT NULL, `downloaderKey` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `PendingTaskRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`urlRequestKey` TEXT, `paramMap` TEXT, `path` TEXT, `md5` TEXT, `retryCount` INTEGER NOT NULL, "
                        + "`fileName` TEXT, `tag` TEXT, `priority` INTEGER NOT NULL, `downloaderKey` TEXT, "
                        + "`isPause` INTEGER NOT NULL)");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery("DownloadDB-1"));
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `DownloadRecord`");
                db.execSQL("DROP TABLE IF EXISTS `PendingTaskRecord`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The database must be stored before the tracker and callbacks run, because they
                // work on the opened database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Always reports the schema as valid, so the tables are never checked column by
                // column against these definitions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The same string serves as identity hash and legacy hash. Changing the schema without
        // changing both, together with the inserted value, would break the open-time comparison.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, delegate, "DownloadDB-1", "DownloadDB-1");
        // config.name is the database file name; a null name gives an in-memory database.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views. Only changes to the two named
        // tables reach observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "DownloadRecord", "PendingTaskRecord");
    }

    @Override
    public void clearAllTables() {
        // Opens the database if it isn't open yet, before the transaction starts.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // If either delete throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls back both deletes together.
            beginTransaction();
            db.execSQL("DELETE FROM `DownloadRecord`");
            db.execSQL("DELETE FROM `PendingTaskRecord`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public DownloadRecordDao recordDao() {
        // The unlocked check avoids synchronising once the DAO exists. The second check inside the
        // lock stops two racing threads from each creating a DAO.
        if (recordDao == null) {
            synchronized (this) {
                if (recordDao == null) {
                    recordDao = new DownloadRecordDao_Impl(this);
                }
            }
        }
        return recordDao;
    }

    @Override
    public PendingTaskRecordDao pendingTaskRecordDao() {
        if (pendingTaskRecordDao == null) {
            synchronized (this) {
                if (pendingTaskRecordDao == null) {
                    pendingTaskRecordDao = new PendingTaskRecordDao_Impl(this);
                }
            }
        }
        return pendingTaskRecordDao;
    }
}
