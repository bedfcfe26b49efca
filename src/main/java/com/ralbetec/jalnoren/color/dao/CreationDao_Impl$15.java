/*
 * Runs the bound query against the database of the given CreationDao_Impl and maps every result
 * row to a CreationImageTuple, keeping SQL NULL as Java null.
 */
package com.ralbetec.jalnoren.color.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.ralbetec.jalnoren.color.data.entity.CreationImageTuple;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class CreationDao_Impl$15 implements Callable<List<CreationImageTuple>> {
    RoomSQLiteQuery query;
    CreationDao_Impl dao;

    @Override
    public List<CreationImageTuple> call() {
        final Cursor _cursor = DBUtil.query(CreationDao_Impl.getDatabase(dao), query, false, null);
        final List<CreationImageTuple> _result;
        try {
            _result = new ArrayList<CreationImageTuple>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                // Columns are read by position, so the query must select exactly these two values
                // in this order.
                final String _tmpFirst = _cursor.isNull(0) ? null : _cursor.getString(0);
                final String _tmpSecond = _cursor.isNull(1) ? null : _cursor.getString(1);
                _result.add(new CreationImageTuple(_tmpFirst, _tmpSecond));
            }
        } finally {
            _cursor.close();
            // The query goes back to Room's pool here, so it must not be run again after call()
            // returns.
            query.release();
        }
        return _result;
    }
}
