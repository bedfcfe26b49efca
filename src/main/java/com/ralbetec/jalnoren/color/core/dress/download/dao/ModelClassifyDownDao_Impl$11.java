/*
 * Runs a bound Room query and turns every result row into a ModelClassifyDownEntity, returning
 * them all as a list. The caller must set query and dao before calling call. call reaches the
 * database through ModelClassifyDownDao_Impl.getDatabase and reads the eleven columns by name. Its
 * finally block closes the cursor and releases the query, so each instance serves a single call.
 */
package com.ralbetec.jalnoren.color.core.dress.download.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ralbetec.jalnoren.color.core.dress.download.bean.ModelClassifyDownEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
class ModelClassifyDownDao_Impl$11 implements Callable<List<ModelClassifyDownEntity>> {
    /**
     * The query to run, already bound. call releases it at the end, so it must be set before call
     * and not used afterwards.
     */
    RoomSQLiteQuery query;
    /**
     * DAO instance whose database the query runs against; only its __db is read, through the
     * static accessor.
     */
    ModelClassifyDownDao_Impl dao;

    @Override
    public List call() throws Exception {
        // The false argument tells DBUtil not to copy the cursor into memory first. With no
        // cancellation signal, the query runs to the end once started.
        final Cursor _cursor = DBUtil.query(ModelClassifyDownDao_Impl.getDatabase(this.dao), query, false, null);
        try {
            // Columns are looked up by name once, before the loop. getColumnIndexOrThrow throws if
            // the result lacks one, so the query must select all eleven columns, rowId included.
            final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
            final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
            final int _cursorIndexOfDownState = CursorUtil.getColumnIndexOrThrow(_cursor, "downState");
            final int _cursorIndexOfDownProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downProgress");
            final int _cursorIndexOfDownPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downPath");
            final int _cursorIndexOfDownSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downSize");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            // Sized to the row count up front. A query that matches nothing returns an empty list,
            // not null.
            final List<ModelClassifyDownEntity> _result = new ArrayList<ModelClassifyDownEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ModelClassifyDownEntity _item;
                final String _tmpClassifyId;
                if (_cursor.isNull(_cursorIndexOfClassifyId)) {
                    _tmpClassifyId = null;
                } else {
                    _tmpClassifyId = _cursor.getString(_cursorIndexOfClassifyId);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpModelId;
                if (_cursor.isNull(_cursorIndexOfModelId)) {
                    _tmpModelId = null;
                } else {
                    _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
                }
                final String _tmpDownUrl;
                if (_cursor.isNull(_cursorIndexOfDownUrl)) {
                    _tmpDownUrl = null;
                } else {
                    _tmpDownUrl = _cursor.getString(_cursorIndexOfDownUrl);
                }
                // Numeric columns are read with no null check, so a NULL there comes back as the
                // cursor's number for NULL rather than as null. String columns are checked first
                // and become null.
                final int _tmpDownState;
                _tmpDownState = _cursor.getInt(_cursorIndexOfDownState);
                final long _tmpDownProgress;
                _tmpDownProgress = _cursor.getLong(_cursorIndexOfDownProgress);
                final String _tmpDownPath;
                if (_cursor.isNull(_cursorIndexOfDownPath)) {
                    _tmpDownPath = null;
                } else {
                    _tmpDownPath = _cursor.getString(_cursorIndexOfDownPath);
                }
                final long _tmpDownSize;
                _tmpDownSize = _cursor.getLong(_cursorIndexOfDownSize);
                final long _tmpFileSize;
                _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                final String _tmpFileMd5;
                if (_cursor.isNull(_cursorIndexOfFileMd5)) {
                    _tmpFileMd5 = null;
                } else {
                    _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
                }
                _item = new ModelClassifyDownEntity(_tmpClassifyId,_tmpName,_tmpModelId,_tmpDownUrl,_tmpDownState,_tmpDownProgress,_tmpDownPath,_tmpDownSize,_tmpFileSize,_tmpFileMd5);
                // rowId is not a constructor argument, so setRowId applies it after construction;
                // a NULL rowId stays null on the entity.
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setRowId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // This runs even when mapping throws. Release hands the query back to Room, so this
            // instance must not be called again.
            _cursor.close();
            query.release();
        }
    }
}
