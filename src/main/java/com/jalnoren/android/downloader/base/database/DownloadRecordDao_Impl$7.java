/*
 * Turns each row of a bound Room query into a DownloadRecordBean and returns the rows as a list in
 * the order the cursor produces them. The database is reached through the dao field with
 * DownloadRecordDao_Impl.getDatabase, and the query field holds the prepared SQL. call() opens a
 * cursor, finds columns by name, loops over rows and closes the cursor. Both fields must be set
 * before use. Because only finalize releases the query, call() can be repeated with the same bound
 * query.
 */
package com.jalnoren.android.downloader.base.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class DownloadRecordDao_Impl$7 implements Callable<List<DownloadRecordBean>> {
    /**
     * Prepared query run by call(); held until collection rather than freed after use.
     */
    RoomSQLiteQuery query;

    /**
     * Gives access to the database; call() throws NullPointerException if this is null.
     */
    DownloadRecordDao_Impl dao;

    /**
     * Only place the query is returned to Room's pool, when the object is collected.
     */
    @Override
    protected void finalize() {
        this.query.release();
    }

    @Override
    public List<DownloadRecordBean> call() {
        // Opens the cursor with no copy and no cancellation signal.
        final Cursor cursor = DBUtil.query(DownloadRecordDao_Impl.getDatabase(this.dao), this.query, false, null);
        try {
            // Each column index is looked up once by name; an absent column throws before mapping.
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
            // Sized from the row count; with no rows the result is an empty list, not null.
            final List list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String s;
                // Text columns pass through isNull so SQL NULL becomes Java null; the numeric
                // columns skip that check.
                if (cursor.isNull(cursorIndexOfColumnIndex4)) {
                    s = null;
                } else {
                    s = cursor.getString(cursorIndexOfColumnIndex4);
                }
                String s2;
                if (cursor.isNull(cursorIndexOfColumnIndex5)) {
                    s2 = null;
                } else {
                    s2 = cursor.getString(cursorIndexOfColumnIndex5);
                }
                String s3;
                if (cursor.isNull(cursorIndexOfColumnIndex6)) {
                    s3 = null;
                } else {
                    s3 = cursor.getString(cursorIndexOfColumnIndex6);
                }
                String s4;
                if (cursor.isNull(cursorIndexOfColumnIndex7)) {
                    s4 = null;
                } else {
                    s4 = cursor.getString(cursorIndexOfColumnIndex7);
                }
                String s5;
                if (cursor.isNull(cursorIndexOfColumnIndex9)) {
                    s5 = null;
                } else {
                    s5 = cursor.getString(cursorIndexOfColumnIndex9);
                }
                String s6;
                if (cursor.isNull(cursorIndexOfColumnIndex11)) {
                    s6 = null;
                } else {
                    s6 = cursor.getString(cursorIndexOfColumnIndex11);
                }
                String s7;
                if (cursor.isNull(cursorIndexOfColumnIndex12)) {
                    s7 = null;
                } else {
                    s7 = cursor.getString(cursorIndexOfColumnIndex12);
                }
                String s8;
                if (cursor.isNull(cursorIndexOfColumnIndex14)) {
                    s8 = null;
                } else {
                    s8 = cursor.getString(cursorIndexOfColumnIndex14);
                }
                // Arguments follow the bean constructor's order. A transposed pair of string
                // arguments compiles without complaint and stores values in the wrong fields, such
                // as path and fileName.
                list.add(new DownloadRecordBean(cursor.getInt(cursorIndexOfColumnIndex), cursor.getLong(cursorIndexOfColumnIndex2), cursor.getLong(cursorIndexOfColumnIndex3), s, s2, s3, s4, cursor.getInt(cursorIndexOfColumnIndex8), s5, cursor.getInt(cursorIndexOfColumnIndex10), s6, s7, cursor.getInt(cursorIndexOfColumnIndex13), s8));
            }
            return (List<DownloadRecordBean>) list;
        } finally {
            // Runs on every exit from call(), so the cursor is always closed.
            cursor.close();
        }
    }
}
