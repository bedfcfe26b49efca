/*
 * Builds the SQLite open helper for the Room database at schema version 3. On first creation it
 * makes both tables, the unique index on model_classify.downUrl, and Room's master table holding
 * the identity hash. The delegate forwards create and open to the registered callbacks; on open it
 * also stores the database and starts the invalidation tracker over both tables. DAOs are made
 * lazily, once per database instance, and clearAllTables empties both tables in one transaction.
 */
package com.ralbetec.jalnoren.color.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralbetec.jalnoren.color.core.dress.download.dao.ModelClassifyDownDao;
import com.ralbetec.jalnoren.color.core.dress.download.dao.ModelClassifyDownDao_Impl;

import java.util.HashMap;

/**
 * The database class Room builds for ColorDatabase (Room.databaseBuilder looks it up by this name).
 * It creates the two entity tables, `creations` (PublishedCreationEntity) and `model_classify`
 * (ModelClassifyDownEntity, unique downUrl), and hands out one DAO of each kind.
 */
public final class ColorDatabase_Impl extends ColorDatabase {

    /**
     * Volatile, so the double-checked creation below hands a fully built DAO to other threads.
     */
    private volatile CreationDao creationDao;

    private volatile ModelClassifyDownDao modelClassifyDownDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // diyType defaults to 0, so rows inserted without it read back as 0.
                db.execSQL("CREATE TABLE IF NOT EXISTS `creations` (`creationId` TEXT NOT NULL, `categoryId` INTEGER NOT NULL, "
                        + "`themeId` TEXT NOT NULL, `drawId` TEXT NOT NULL, `localImage` TEXT NOT NULL, "
                        + "`remoteImage` TEXT NOT NULL, `imageWidth` INTEGER NOT NULL, `imageHeight` INTEGER NOT NULL, "
                        + "`likeNum` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `remainTime` INTEGER NOT NULL, "
                        + "`diyType` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`creationId`))");
                // rowId is a key of its own, so classifyId carries no uniqueness here.
                db.execSQL("CREATE TABLE IF NOT EXISTS `model_classify` (`classifyId` TEXT NOT NULL, `name` TEXT NOT NULL, "
                        + "`modelId` TEXT NOT NULL, `downUrl` TEXT NOT NULL, `downState` INTEGER NOT NULL, "
                        + "`downProgress` INTEGER NOT NULL, `downPath` TEXT NOT NULL, `downSize` INTEGER NOT NULL, "
                        + "`fileSize` INTEGER NOT NULL, `fileMd5` TEXT NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT)");
                // The unique index allows at most one row per download URL.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_model_classify_downUrl` ON `model_classify` (`downUrl`)");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                // On later opens, RoomOpenHelper compares this stored hash with the one passed to
                // it below.
                db.execSQL(RoomMasterTable.createInsertQuery("ColorDatabase-3"));
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Used when the schema is rebuilt from scratch; createAllTables then runs again.
                db.execSQL("DROP TABLE IF EXISTS `creations`");
                db.execSQL("DROP TABLE IF EXISTS `model_classify`");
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
                // Stored first so the tracker set up next and the callbacks work on this open
                // database.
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
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // Both hashes match the string written to the master table, so a file created by this
        // class passes the identity check.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, delegate, "ColorDatabase-3", "ColorDatabase-3");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views; writes to either named table notify its observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "creations", "model_classify");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so if the second fails the first is rolled back
            // too.
            beginTransaction();
            db.execSQL("DELETE FROM `creations`");
            db.execSQL("DELETE FROM `model_classify`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public CreationDao creationDao() {
        // Double-checked locking on this instance: the first caller builds the DAO, and later
        // callers get the same one without taking the lock.
        if (creationDao == null) {
            synchronized (this) {
                if (creationDao == null) {
                    creationDao = new CreationDao_Impl(this);
                }
            }
        }
        return creationDao;
    }

    @Override
    public ModelClassifyDownDao modelClassifyDownDao() {
        if (modelClassifyDownDao == null) {
            synchronized (this) {
                if (modelClassifyDownDao == null) {
                    modelClassifyDownDao = new ModelClassifyDownDao_Impl(this);
                }
            }
        }
        return modelClassifyDownDao;
    }
}
