/*
 * Stores a DownloadInfo.GameDownMode in an INTEGER xUtils database column. It writes the mode's
 * value() and reads it back through GameDownMode.valueOf, the same way DownloadStateConverter
 * handles download states.
 */
package com.ralbetec.jalnoren.android.download.util;

import android.database.Cursor;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

public class GameDownModeConverter implements ColumnConverter<DownloadInfo.GameDownMode> {

    @Override
    public DownloadInfo.GameDownMode getFieldValue(Cursor cursor, int index) {
        return DownloadInfo.GameDownMode.valueOf(cursor.getInt(index));
    }

    @Override
    public Object fieldValue2DbValue(DownloadInfo.GameDownMode value) {
        return value.value();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
