/*
 * Runs a bound Room query and returns at most one DownloadRecordBean, built from the first row, or
 * null when nothing matches. The dao field yields the database via
 * DownloadRecordDao_Impl.getDatabase, and the query field holds the SQL. call() opens a cursor,
 * resolves the fourteen columns by name, maps only the first row and closes the cursor in finally.
 * Both fields must be set before call() runs. The query is released only in finalize, so call()
 * can run again on the same bound query.
 */
package com.jalnoren.android.downloader.base.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

class DownloadRecordDao_Impl$8 implements Callable<DownloadRecordBean> {
    /**
     * Bound SQL for call(); not released after use, only on collection.
     */
    RoomSQLiteQuery query;

    /**
     * Supplies the database; a null value makes call() throw before any query runs.
     */
    DownloadRecordDao_Impl dao;

    /**
     * Returns the pooled query once this object is collected, since call() keeps it.
     */
    @Override
    protected void finalize() {
        this.query.release();
    }

    @Override
    public DownloadRecordBean call() {
        // Cursor opened without copying and with no cancellation signal.
        final Cursor cursor = DBUtil.query(DownloadRecordDao_Impl.getDatabase(this.dao), this.query, false, null);
        try {
            // Columns are resolved by name before reading; a missing column throws even when the
            // result has no rows.
            final int cursorIndexOfColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int cursorIndexOfColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            final int cursorIndexOfColumnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "taskGroupId");
            final int cursorIndexOfColumnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int cursorIndexOfColumnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "standbyUrlList");
            final int cursorIndexOfColumnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int cursorIndexOfColumnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            final int cursorIndexOfColumnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
            final int cursorIndexOfColumnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            final int cursorIndexOfColumnIndex10 = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            final int cursorIndexOfColumnIndex11 = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            final int cursorIndexOfColumnIndex12 = CursorUtil.getColumnIndexOrThrow(cursor, "groupTag");
            final int cursorIndexOfColumnIndex13 = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            final int cursorIndexOfColumnIndex14 = CursorUtil.getColumnIndexOrThrow(cursor, "downloaderKey");
            // Starts unset and ends as either the mapped first row or null.
            DownloadRecordBean downloadRecordBean;
            // moveToFirst fails on an empty result, which leads to the null branch. If several
            // rows match, only the first the cursor yields is used and the rest are ignored.
            if (cursor.moveToFirst()) {
                String string;
                // String columns are checked with isNull so SQL NULL becomes Java null; int and
                // long columns are read directly.
                if (cursor.isNull(cursorIndexOfColumnIndex4)) {
                    string = null;
                } else {
                    string = cursor.getString(cursorIndexOfColumnIndex4);
                }
                String string2;
                if (cursor.isNull(cursorIndexOfColumnIndex5)) {
                    string2 = null;
                } else {
                    string2 = cursor.getString(cursorIndexOfColumnIndex5);
                }
                String string3;
                if (cursor.isNull(cursorIndexOfColumnIndex6)) {
                    string3 = null;
                } else {
                    string3 = cursor.getString(cursorIndexOfColumnIndex6);
                }
                String string4;
                if (cursor.isNull(cursorIndexOfColumnIndex7)) {
                    string4 = null;
                } else {
                    string4 = cursor.getString(cursorIndexOfColumnIndex7);
                }
                String string5;
                if (cursor.isNull(cursorIndexOfColumnIndex9)) {
                    string5 = null;
                } else {
                    string5 = cursor.getString(cursorIndexOfColumnIndex9);
                }
                String string6;
                if (cursor.isNull(cursorIndexOfColumnIndex11)) {
                    string6 = null;
                } else {
                    string6 = cursor.getString(cursorIndexOfColumnIndex11);
                }
                String string7;
                if (cursor.isNull(cursorIndexOfColumnIndex12)) {
                    string7 = null;
                } else {
                    string7 = cursor.getString(cursorIndexOfColumnIndex12);
                }
                String string8;
                if (cursor.isNull(cursorIndexOfColumnIndex14)) {
                    string8 = null;
                } else {
                    string8 = cursor.getString(cursorIndexOfColumnIndex14);
                }
                // Positional arguments must match the bean constructor's order, since a swap
                // between string parameters compiles and silently mislabels fields.
                downloadRecordBean = new DownloadRecordBean(cursor.getInt(cursorIndexOfColumnIndex), cursor.getLong(cursorIndexOfColumnIndex2), cursor.getLong(cursorIndexOfColumnIndex3), string, string2, string3, string4, cursor.getInt(cursorIndexOfColumnIndex8), string5, cursor.getInt(cursorIndexOfColumnIndex10), string6, string7, cursor.getInt(cursorIndexOfColumnIndex13), string8);
            } else {
                // No matching row: callers receive null, not an exception, and must check for it.
                downloadRecordBean = null;
            }
            return downloadRecordBean;
        } finally {
            // Closes the cursor even if mapping throws.
            cursor.close();
        }
    }
}
