/*
 * Maps a DownloadState to and from an INTEGER database column for xUtils. It stores the enum's
 * value() and rebuilds the enum through DownloadState.valueOf when a row is read.
 */
package com.ralbetec.jalnoren.android.download.util;

import android.database.Cursor;

import com.ralbetec.jalnoren.android.download.state.DownloadState;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

public class DownloadStateConverter implements ColumnConverter<DownloadState> {

    @Override
    public DownloadState getFieldValue(Cursor cursor, int index) {
        return DownloadState.valueOf(cursor.getInt(index));
    }

    @Override
    public Object fieldValue2DbValue(DownloadState value) {
        return value.value();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
