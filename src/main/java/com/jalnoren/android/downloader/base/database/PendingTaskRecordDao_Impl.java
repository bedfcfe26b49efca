/*
 * Stores download task records in the PendingTaskRecord table through Room, with methods to insert
 * or replace, update by id, and read every row. The constructor builds three statement adapters
 * once, and each adapter pairs an SQL text with a bind method that fills its placeholders from a
 * PendingTaskRecordBean in a fixed column order. insertTasks and updateTasks run their adapter
 * inside one transaction on the shared __db. getAllTasks maps cursor columns back into beans by
 * column name. The bind order, the SQL column lists and the bean constructor's argument order must
 * stay in step whenever a column is added or moved.
 */
package com.jalnoren.android.downloader.base.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PendingTaskRecordDao_Impl implements PendingTaskRecordDao {
    /**
     * Database that every adapter compiles its statements against and that insertTasks and
     * updateTasks use to open and close their transactions.
     */
    private final RoomDatabase __db;
    /**
     * Binds only the id, so a bean deletes the row that has the same id, whatever its other fields
     * hold.
     */
    private final EntityDeletionOrUpdateAdapter<PendingTaskRecordBean> __deletionAdapterOfPendingTaskRecordBean;
    /**
     * Writes beans with INSERT OR REPLACE, so a bean whose id already exists overwrites that row
     * instead of failing.
     */
    private final EntityInsertionAdapter<PendingTaskRecordBean> __insertionAdapterOfPendingTaskRecordBean;
    /**
     * Rewrites every column of the row whose id matches the bean's id.
     */
    private final EntityDeletionOrUpdateAdapter<PendingTaskRecordBean> __updateAdapterOfPendingTaskRecordBean;

    public PendingTaskRecordDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfPendingTaskRecordBean = new EntityInsertionAdapter<PendingTaskRecordBean>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PendingTaskRecordBean pendingTaskRecordBean) {
                // Placeholder 1 sits inside nullif(?, 0), so an id of 0 is written as NULL, which
                // SQLite turns into a new key for an integer primary key; any other id is stored
                // as given.
                supportSQLiteStatement.bindLong(1, pendingTaskRecordBean.getId());
                // Nullable text columns are bound with bindNull, because Android's bindString
                // rejects a null value with an IllegalArgumentException.
                if (pendingTaskRecordBean.getUrlRequestKey() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, pendingTaskRecordBean.getUrlRequestKey());
                }
                if (pendingTaskRecordBean.getParamMapString() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, pendingTaskRecordBean.getParamMapString());
                }
                if (pendingTaskRecordBean.getPath() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, pendingTaskRecordBean.getPath());
                }
                if (pendingTaskRecordBean.getMd5() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, pendingTaskRecordBean.getMd5());
                }
                supportSQLiteStatement.bindLong(6, pendingTaskRecordBean.getRetryCount());
                if (pendingTaskRecordBean.getFileName() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, pendingTaskRecordBean.getFileName());
                }
                if (pendingTaskRecordBean.getTag() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, pendingTaskRecordBean.getTag());
                }
                supportSQLiteStatement.bindLong(9, pendingTaskRecordBean.getPriority());
                if (pendingTaskRecordBean.getDownloaderKey() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, pendingTaskRecordBean.getDownloaderKey());
                }
                // The boolean is stored as 1 or 0; getAllTasks reads any non-zero value back as
                // true.
                supportSQLiteStatement.bindLong(11, pendingTaskRecordBean.isPause() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // The column list sets the meaning of placeholders 1 to 11 and must match the bind
                // order above it, e.g. placeholder 6 is retryCount.
                return "INSERT OR REPLACE INTO `PendingTaskRecord` (`id`,`urlRequestKey`,`paramMap`,`path`,`md5`,`retryCount`,`fileName`,`tag`,`priority`,`downloaderKey`,`isPause`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfPendingTaskRecordBean = new EntityDeletionOrUpdateAdapter<PendingTaskRecordBean>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PendingTaskRecordBean pendingTaskRecordBean) {
                supportSQLiteStatement.bindLong(1, pendingTaskRecordBean.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `PendingTaskRecord` WHERE `id` = ?";
            }
        };
        this.__updateAdapterOfPendingTaskRecordBean = new EntityDeletionOrUpdateAdapter<PendingTaskRecordBean>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PendingTaskRecordBean pendingTaskRecordBean) {
                // The id is bound twice, once as the new value (1) and once in the WHERE clause
                // (12). Both come from the same getter, so an update never changes a row's id.
                supportSQLiteStatement.bindLong(1, pendingTaskRecordBean.getId());
                if (pendingTaskRecordBean.getUrlRequestKey() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, pendingTaskRecordBean.getUrlRequestKey());
                }
                if (pendingTaskRecordBean.getParamMapString() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, pendingTaskRecordBean.getParamMapString());
                }
                if (pendingTaskRecordBean.getPath() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, pendingTaskRecordBean.getPath());
                }
                if (pendingTaskRecordBean.getMd5() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, pendingTaskRecordBean.getMd5());
                }
                supportSQLiteStatement.bindLong(6, pendingTaskRecordBean.getRetryCount());
                if (pendingTaskRecordBean.getFileName() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, pendingTaskRecordBean.getFileName());
                }
                if (pendingTaskRecordBean.getTag() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, pendingTaskRecordBean.getTag());
                }
                supportSQLiteStatement.bindLong(9, pendingTaskRecordBean.getPriority());
                if (pendingTaskRecordBean.getDownloaderKey() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, pendingTaskRecordBean.getDownloaderKey());
                }
                supportSQLiteStatement.bindLong(11, pendingTaskRecordBean.isPause() ? 1L : 0L);
                supportSQLiteStatement.bindLong(12, pendingTaskRecordBean.getId());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw. In updateTasks that throw skips
                // setTransactionSuccessful, so the whole batch is rolled back.
                return "UPDATE OR ABORT `PendingTaskRecord` SET `id` = ?,`urlRequestKey` = ?,`paramMap` = ?,`path` = ?,`md5` = ?,`retryCount` = ?,`fileName` = ?,`tag` = ?,`priority` = ?,`downloaderKey` = ?,`isPause` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * The entity needs no type converters, so the list is empty.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void insertTasks(PendingTaskRecordBean... pendingTaskRecordBeanArr) {
        // Room's check that this blocking call is not made while a suspending transaction is open.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All beans go through one transaction. If any insert throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back every row of the call.
            this.__insertionAdapterOfPendingTaskRecordBean.insert(pendingTaskRecordBeanArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<PendingTaskRecordBean> getAllTasks() {
        // The query takes no arguments (count 0). The pooled query object is handed back in the
        // finally block.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM PendingTaskRecord", 0);
        this.__db.assertNotSuspendingTransaction();
        // The false flag reads the live cursor rather than a copied one, and the null means there
        // is no cancellation signal.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are found by name and throw if one is missing, so the order returned by
            // SELECT * does not matter.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "urlRequestKey");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "paramMap");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "path");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "md5");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "retryCount");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "tag");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "priority");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "downloaderKey");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "isPause");
            // Sized to the row count so the list does not grow while rows are added.
            ArrayList<PendingTaskRecordBean> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // Arguments follow the bean constructor's order. Text columns go through isNull so
                // SQL NULL stays null, int columns are read directly, and isPause becomes true for
                // any non-zero value.
                arrayList.add(new PendingTaskRecordBean(query.getInt(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8), query.getInt(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11) != 0));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released even when mapping a row throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public int updateTasks(PendingTaskRecordBean... pendingTaskRecordBeanArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the number of rows updated. Beans whose id matches no row add 0, and an
            // empty array returns 0.
            int handleMultiple = this.__updateAdapterOfPendingTaskRecordBean.handleMultiple(pendingTaskRecordBeanArr);
            // Marked successful only after handleMultiple returns, so endTransaction in the
            // finally block commits. An exception before this point rolls back instead.
            this.__db.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.__db.endTransaction();
        }
    }
}
