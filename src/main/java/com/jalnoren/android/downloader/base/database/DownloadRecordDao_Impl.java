/*
 * Stores, changes, removes and reads DownloadRecordBean rows in the DownloadRecord table through a
 * RoomDatabase. The constructor builds one reusable statement holder per write operation. The
 * insert, update and delete methods each wrap their adapter call in begin, mark-successful and
 * end, so a batch either commits whole or rolls back whole. The three lookups bind a single
 * parameter into a pooled RoomSQLiteQuery, read all fourteen columns by name into beans, then
 * close the cursor and release the query in finally. The static getDatabase hook lets the separate
 * query callables run against this same database.
 */
package com.jalnoren.android.downloader.base.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DownloadRecordDao_Impl implements DownloadRecordDao {

    /**
     * Single database every operation here runs on; it is also exposed to the callables through
     * getDatabase.
     */
    private final RoomDatabase database;

    /**
     * Builds and binds the insert-or-replace statement used by both insert methods.
     */
    private final EntityInsertionAdapter insertAdapter;

    /**
     * Builds and binds the update statement that matches rows by id.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Builds and binds the delete statement that matches rows by id.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Holds a statement that deletes every row in the table.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Builds all statement holders up front from the same database. Each holder compiles its SQL
     * from createQuery, so every SQL string and its bind order are fixed here.
     */
    public DownloadRecordDao_Impl(RoomDatabase database) {

        this.database = database;

        // A bean with id 0 goes to SQLite as NULL through nullif. Any other id replaces a
        // conflicting row under OR REPLACE, which deletes the old row before inserting the new
        // one.
        this.insertAdapter = new EntityInsertionAdapter<DownloadRecordBean>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DownloadRecord` (`id`,`taskId`,`taskGroupId`,`url`,`standbyUrlList`,`path`,`md5`,`retryCount`,`fileName`,`state`,`tag`,`groupTag`,`priority`,`downloaderKey`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadRecordBean value) {
                // Placeholder indexes are 1-based and must follow the column list in createQuery:
                // 1 is id and 14 is downloaderKey. Reordering either side without the other writes
                // values into the wrong columns.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTaskId());
                stmt.bindLong(3, value.getTaskGroupId());
                // String properties bind NULL explicitly when they are null, so the column stores
                // SQL NULL rather than failing to bind.
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getStandbyUrlListString() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStandbyUrlListString());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPath());
                }
                if (value.getMd5() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMd5());
                }
                // Primitive values are bound directly, with no null branch.
                stmt.bindLong(8, value.getRetryCount());
                if (value.getFileName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFileName());
                }
                stmt.bindLong(10, value.getState());
                if (value.getTag() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTag());
                }

                if (value.getGroupTag() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getGroupTag());
                }

                stmt.bindLong(13, value.getPriority());

                if (value.getDownloaderKey() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getDownloaderKey());
                }
            }
        };
        // Uses only the bean's id. Every other field of the passed bean is ignored, and a bean
        // whose id matches no row deletes nothing.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DownloadRecordBean>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DownloadRecord` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadRecordBean value) {
                // The single placeholder is the id in the WHERE clause.
                stmt.bindLong(1, value.getId());
            }
        };
        // Rewrites all fourteen columns of the row whose id matches. OR ABORT stops the current
        // statement on a constraint violation, and the exception then escapes the surrounding
        // transaction.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DownloadRecordBean>(database) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 14 are the new values and 15 is the WHERE id, so a bean with
                // id 7 runs SET id = 7 ... WHERE id = 7.
                return "UPDATE OR ABORT `DownloadRecord` SET `id` = ?,`taskId` = ?,`taskGroupId` = ?,`url` = ?,`standbyUrlList` = ?,`path` = ?,`md5` = ?,`retryCount` = ?,`fileName` = ?,`state` = ?,`tag` = ?,`groupTag` = ?,`priority` = ?,`downloaderKey` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadRecordBean value) {
                // Binding for 1 to 14 mirrors the insert adapter's order; placeholder 15 is bound
                // last with the same id.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTaskId());
                stmt.bindLong(3, value.getTaskGroupId());
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getStandbyUrlListString() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStandbyUrlListString());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPath());
                }
                if (value.getMd5() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMd5());
                }
                stmt.bindLong(8, value.getRetryCount());
                if (value.getFileName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFileName());
                }
                stmt.bindLong(10, value.getState());
                if (value.getTag() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTag());
                }

                if (value.getGroupTag() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getGroupTag());
                }

                stmt.bindLong(13, value.getPriority());

                if (value.getDownloaderKey() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getDownloaderKey());
                }

                // Supplies the WHERE key; without it the statement would run with an unbound
                // parameter instead of the bean's id.
                stmt.bindLong(15, value.getId());
            }
        };
        // A shared statement holder that Room reuses instead of recompiling it on each use.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so running this statement removes every row.
                final String query = "DELETE FROM DownloadRecord";
                return query;
            }
        };
    }

    // Gives the query callables access to the database.
    static RoomDatabase getDatabase(DownloadRecordDao_Impl dao) {
        return dao.database;
    }

    /**
     * Returns the shared immutable empty list from Collections; calling add on it throws
     * UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Inserts all records inside one transaction. If the third of three inserts throws, the first
     * two are rolled back as well.
     */
    @Override
    public void insertRecords(DownloadRecordBean... records) {
        // Throws if called from inside a suspending Room transaction, where this blocking call is
        // not allowed.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(records);
            // Reached only when every insert succeeded; without this call endTransaction would
            // roll the batch back.
            database.setTransactionSuccessful();
        } finally {
            // Always ends the transaction: it commits if it was marked successful and rolls back
            // otherwise.
            database.endTransaction();
        }
    }

    /**
     * Returns the total number of rows changed across all beans. Beans with ids 3 and 99, where
     * only row 3 exists, return 1.
     */
    @Override
    public int updateRecords(DownloadRecordBean... records) {
        int total = 0;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple runs the update once per bean and adds up the rows each one affected.
            total = updateAdapter.handleMultiple(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // Stays 0 if the update throws, but the exception still propagates, so this return is
        // reached only after success.
        return total;
    }

    /**
     * Returns how many rows were removed. A bean whose id is absent adds 0, and an empty argument
     * array returns 0.
     */
    @Override
    public int deleteRecords(DownloadRecordBean... records) {
        int total = 0;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the delete once per bean and sums the affected row counts.
            total = deleteAdapter.handleMultiple(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return total;
    }

    /**
     * Same insert as insertRecords, run in one transaction over the list.
     */
    @Override
    public void insertRecordList(List<DownloadRecordBean> records) {
        // Throws when called from inside a suspending Room transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Uses the same adapter as insertRecords, so id 0 and OR REPLACE behave the same way.
            insertAdapter.insert(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the bean for a task id, or null when no row matches. The SQL has no ORDER BY, so if
     * several rows share the task id, which one comes first is not fixed.
     */
    @Override
    public DownloadRecordBean getByTaskId(long taskid) {
        final String sql = "SELECT * FROM DownloadRecord WHERE taskId = ?";
        // Takes a query from Room's pool sized for one argument; it must be released after use,
        // which the finally block does.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int value = 1;
        // Bind indexes start at 1, so the task id fills the only placeholder.
        statement.bindLong(value, taskid);

        database.assertNotSuspendingTransaction();
        // Opens the cursor without copying it and with no cancellation signal.
        Cursor cursor = DBUtil.query(database, statement, false, null);

        DownloadRecordBean item = null;
        try {
            // Column indexes are resolved by name, so SELECT * works regardless of column order,
            // and a missing column throws.
            final int idCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int taskIdCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            final int taskGroupIdCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskGroupId");
            final int urlCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int standbyUrlListCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "standbyUrlList");
            final int pathCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int md5CursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            final int retryCountCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
            final int fileNameCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            final int stateCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            final int tagCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            final int groupTagCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupTag");
            final int priorityCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            final int downloaderKeyCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaderKey");

            // An empty result skips this block and leaves item null.
            if (cursor.moveToFirst()) {
                // id is read as an int even though the adapters bind it as a long.
                final int tempId = cursor.getInt(idCursorIndex);
                final long tempTaskId;
                tempTaskId = cursor.getLong(taskIdCursorIndex);
                final long tempTaskGroupId;
                tempTaskGroupId = cursor.getLong(taskGroupIdCursorIndex);
                final String tempUrl;
                // Only string columns are null-checked so that SQL NULL becomes Java null; the int
                // and long columns are read directly.
                if (false == cursor.isNull(urlCursorIndex)) {
                    tempUrl = cursor.getString(urlCursorIndex);
                } else {
                    tempUrl = null;
                }
                final String tempStandbyUrlList;
                if (false == cursor.isNull(standbyUrlListCursorIndex)) {
                    tempStandbyUrlList = cursor.getString(standbyUrlListCursorIndex);
                } else {
                    tempStandbyUrlList = null;
                }
                final String tempPath;
                if (false == cursor.isNull(pathCursorIndex)) {
                    tempPath = cursor.getString(pathCursorIndex);
                } else {
                    tempPath = null;
                }
                final String tempMd5;
                if (false == cursor.isNull(md5CursorIndex)) {
                    tempMd5 = cursor.getString(md5CursorIndex);
                } else {
                    tempMd5 = null;
                }
                final int tempRetryCount;
                tempRetryCount = cursor.getInt(retryCountCursorIndex);
                final String tempFileName;
                if (false == cursor.isNull(fileNameCursorIndex)) {
                    tempFileName = cursor.getString(fileNameCursorIndex);
                } else {
                    tempFileName = null;
                }
                final int tempState;
                tempState = cursor.getInt(stateCursorIndex);
                final String tempTag;
                if (false == cursor.isNull(tagCursorIndex)) {
                    tempTag = cursor.getString(tagCursorIndex);
                } else {
                    tempTag = null;
                }
                final String tempGroupTag;
                if (false == cursor.isNull(groupTagCursorIndex)) {
                    tempGroupTag = cursor.getString(groupTagCursorIndex);
                } else {
                    tempGroupTag = null;
                }
                final int tempPriority;
                tempPriority = cursor.getInt(priorityCursorIndex);
                final String tempDownloaderKey;
                if (false == cursor.isNull(downloaderKeyCursorIndex)) {
                    tempDownloaderKey = cursor.getString(downloaderKeyCursorIndex);
                } else {
                    tempDownloaderKey = null;
                }
                // Arguments must follow the bean constructor's order; swapping same-typed strings
                // compiles but stores data in the wrong fields.
                item = new DownloadRecordBean(tempId, tempTaskId, tempTaskGroupId, tempUrl, tempStandbyUrlList, tempPath, tempMd5, tempRetryCount, tempFileName, tempState, tempTag, tempGroupTag, tempPriority, tempDownloaderKey);
            }

        } finally {
            cursor.close();
            // Returns the query to the pool after the cursor is closed, on both success and
            // failure.
            statement.release();
        }

        return item;
    }

    /**
     * Returns every row with the given state as a list; no match gives an empty list, not null.
     */
    @Override
    public List<DownloadRecordBean> getByState(int state) {
        final String sql = "SELECT * FROM DownloadRecord WHERE state = ?";
        // Pooled one-argument query, released in the finally block below.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int value = 1;
        statement.bindLong(value, state);

        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        List<DownloadRecordBean> items;
        try {
            final int idCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int taskIdCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            final int taskGroupIdCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskGroupId");
            final int urlCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int standbyUrlListCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "standbyUrlList");
            final int pathCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int md5CursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            final int retryCountCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
            final int fileNameCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            final int stateCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            final int tagCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            final int groupTagCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupTag");
            final int priorityCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            final int downloaderKeyCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaderKey");
            // Presized to the row count, so the list does not grow while rows are added.
            items = new ArrayList<DownloadRecordBean>(cursor.getCount());

            // moveToNext starts before the first row, so every row is visited, including the
            // first.
            while (cursor.moveToNext()) {
                final DownloadRecordBean item;
                final int tempId = cursor.getInt(idCursorIndex);
                final long tempTaskId;
                tempTaskId = cursor.getLong(taskIdCursorIndex);
                final long tempTaskGroupId;
                tempTaskGroupId = cursor.getLong(taskGroupIdCursorIndex);
                final String tempUrl;
                if (false == cursor.isNull(urlCursorIndex)) {
                    tempUrl = cursor.getString(urlCursorIndex);
                } else {
                    tempUrl = null;
                }
                final String tempStandbyUrlList;
                if (false == cursor.isNull(standbyUrlListCursorIndex)) {
                    tempStandbyUrlList = cursor.getString(standbyUrlListCursorIndex);
                } else {
                    tempStandbyUrlList = null;
                }
                final String tempPath;
                if (false == cursor.isNull(pathCursorIndex)) {
                    tempPath = cursor.getString(pathCursorIndex);
                } else {
                    tempPath = null;
                }
                final String tempMd5;
                if (false == cursor.isNull(md5CursorIndex)) {
                    tempMd5 = cursor.getString(md5CursorIndex);
                } else {
                    tempMd5 = null;
                }
                final int tempRetryCount;
                tempRetryCount = cursor.getInt(retryCountCursorIndex);
                final String tempFileName;
                if (false == cursor.isNull(fileNameCursorIndex)) {
                    tempFileName = cursor.getString(fileNameCursorIndex);
                } else {
                    tempFileName = null;
                }
                final int tempState;
                tempState = cursor.getInt(stateCursorIndex);
                final String tempTag;
                if (false == cursor.isNull(tagCursorIndex)) {
                    tempTag = cursor.getString(tagCursorIndex);
                } else {
                    tempTag = null;
                }
                final String tempGroupTag;
                if (false == cursor.isNull(groupTagCursorIndex)) {
                    tempGroupTag = cursor.getString(groupTagCursorIndex);
                } else {
                    tempGroupTag = null;
                }
                final int tempPriority;
                tempPriority = cursor.getInt(priorityCursorIndex);
                final String tempDownloaderKey;
                if (false == cursor.isNull(downloaderKeyCursorIndex)) {
                    tempDownloaderKey = cursor.getString(downloaderKeyCursorIndex);
                } else {
                    tempDownloaderKey = null;
                }
                item = new DownloadRecordBean(tempId, tempTaskId, tempTaskGroupId, tempUrl, tempStandbyUrlList, tempPath, tempMd5, tempRetryCount, tempFileName, tempState, tempTag, tempGroupTag, tempPriority, tempDownloaderKey);
                items.add(item);
            }
        } finally {
            cursor.close();
            // Releasing here returns the query to the pool even when mapping throws.
            statement.release();
        }

        // Contains rows in cursor order, which the SQL does not fix without an ORDER BY.
        return items;
    }

    /**
     * Returns every row whose taskGroupId matches; an unmatched group gives an empty list.
     */
    @Override
    public List<DownloadRecordBean> getByGroupTaskId(long taskGroupId) {
        final String sql = "SELECT * FROM DownloadRecord WHERE taskGroupId = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int value = 1;
        // Binds the group id to the only placeholder, at index 1.
        statement.bindLong(value, taskGroupId);

        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        List<DownloadRecordBean> items;
        try {
            final int idCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int taskIdCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            final int taskGroupIdCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskGroupId");
            final int urlCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int standbyUrlListCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "standbyUrlList");
            final int pathCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int md5CursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            final int retryCountCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
            final int fileNameCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            final int stateCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            final int tagCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            final int groupTagCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupTag");
            final int priorityCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            final int downloaderKeyCursorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaderKey");
            // Capacity comes from the cursor's row count; zero rows leave the list empty.
            items = new ArrayList<DownloadRecordBean>(cursor.getCount());

            while (cursor.moveToNext()) {
                final DownloadRecordBean item;
                final int tempId = cursor.getInt(idCursorIndex);
                final long tempTaskId;
                tempTaskId = cursor.getLong(taskIdCursorIndex);
                final long tempTaskGroupId;
                tempTaskGroupId = cursor.getLong(taskGroupIdCursorIndex);
                final String tempUrl;
                if (false == cursor.isNull(urlCursorIndex)) {
                    tempUrl = cursor.getString(urlCursorIndex);
                } else {
                    tempUrl = null;
                }
                final String tempStandbyUrlList;
                if (false == cursor.isNull(standbyUrlListCursorIndex)) {
                    tempStandbyUrlList = cursor.getString(standbyUrlListCursorIndex);
                } else {
                    tempStandbyUrlList = null;
                }
                final String tempPath;
                if (false == cursor.isNull(pathCursorIndex)) {
                    tempPath = cursor.getString(pathCursorIndex);
                } else {
                    tempPath = null;
                }
                final String tempMd5;
                if (false == cursor.isNull(md5CursorIndex)) {
                    tempMd5 = cursor.getString(md5CursorIndex);
                } else {
                    tempMd5 = null;
                }
                final int tempRetryCount;
                tempRetryCount = cursor.getInt(retryCountCursorIndex);
                final String tempFileName;
                if (false == cursor.isNull(fileNameCursorIndex)) {
                    tempFileName = cursor.getString(fileNameCursorIndex);
                } else {
                    tempFileName = null;
                }
                final int tempState;
                tempState = cursor.getInt(stateCursorIndex);
                final String tempTag;
                if (false == cursor.isNull(tagCursorIndex)) {
                    tempTag = cursor.getString(tagCursorIndex);
                } else {
                    tempTag = null;
                }
                final String tempGroupTag;
                if (false == cursor.isNull(groupTagCursorIndex)) {
                    tempGroupTag = cursor.getString(groupTagCursorIndex);
                } else {
                    tempGroupTag = null;
                }
                final int tempPriority;
                tempPriority = cursor.getInt(priorityCursorIndex);
                final String tempDownloaderKey;
                if (false == cursor.isNull(downloaderKeyCursorIndex)) {
                    tempDownloaderKey = cursor.getString(downloaderKeyCursorIndex);
                } else {
                    tempDownloaderKey = null;
                }
                item = new DownloadRecordBean(tempId, tempTaskId, tempTaskGroupId, tempUrl, tempStandbyUrlList, tempPath, tempMd5, tempRetryCount, tempFileName, tempState, tempTag, tempGroupTag, tempPriority, tempDownloaderKey);
                items.add(item);
            }
        } finally {
            cursor.close();
            statement.release();
        }

        // Filled only after the cursor is closed and the query released, so no database resource
        // remains tied to the list.
        return items;
    }
}
