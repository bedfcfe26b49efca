/*
 * Runs a single-value query and reads the first column of the first row as a Boolean. The cursor
 * is closed and the query released afterwards, so each instance serves one call.
 */
package com.ralbetec.jalnoren.color.core.dress.download.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
class ModelClassifyDownDao_Impl$9 implements Callable<Boolean> {
    RoomSQLiteQuery query;
    ModelClassifyDownDao_Impl dao;

    @Override
    public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(ModelClassifyDownDao_Impl.getDatabase(this.dao), query, false, null);
        try {
            final Boolean _result;
            if(_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                // NULL, or no row at all, gives null; any non-zero number is true. For example, 0
                // gives false, and 1 or 5 give true.
                _result = _tmp == null ? null : _tmp != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }
}
