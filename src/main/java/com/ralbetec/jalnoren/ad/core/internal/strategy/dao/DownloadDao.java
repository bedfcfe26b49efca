/*
 * Keeps one record per ad download in the helper's download table. getInstance hands out a single
 * DAO, bound to the helper of its first call. insert adds a row in state 1. The two update methods
 * change a row either by its row id or by its system download id. queryAdDownloadBean reads the
 * newest matching row back into an AdDownloadBean, and deleteByTypeAndUrl removes rows by type and
 * URL. No uniqueness is enforced, so the same type and URL can gain several rows, and the query
 * resolves them by newest row id.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;

/**
 * The records of ad downloads (BaseDBHelper.TABLE_DOWNLOAD), one per content type and URL.
 */
public class DownloadDao {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built DAO to other
     * threads.
     */
    private static volatile DownloadDao sInstance;

    private final BaseDBHelper mHelper;

    private DownloadDao(BaseDBHelper helper) {
        mHelper = helper;
    }

    /**
     * Only the first call's helper is kept; helpers passed on later calls are ignored.
     */
    public static DownloadDao getInstance(BaseDBHelper helper) {
        if (sInstance == null) {
            synchronized (DownloadDao.class) {
                if (sInstance == null) {
                    sInstance = new DownloadDao(helper);
                }
            }
        }
        return sInstance;
    }

    /**
     * A new record in the downloading state (1); its row id, or -1 when it could not be written.
     */
    public long insert(int type, String uniqueId, long downloadId, String url, String path, SystemDownloadBean downloadBean) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        // The uniqueId argument wins, then the bean's uniqueId, else null; e.g. (null,
        // bean.uniqueId "x") stores "x".
        values.put("uniqueId", uniqueId != null ? uniqueId : downloadBean != null ? downloadBean.uniqueId : null);
        values.put("downloadId", downloadId);
        values.put("url", url);
        values.put("path", path);
        values.put("name", downloadBean != null ? downloadBean.name : null);
        // Every new row starts in state 1; other states are written only through the update
        // methods.
        values.put("state", 1);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        return db.insert(BaseDBHelper.TABLE_DOWNLOAD, null, values);
    }

    /**
     * Matches the primary key and returns the number of rows changed: 0 when no row has that id,
     * at most 1.
     */
    public int updateAdDownloadBeanWithPk(long id, ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        return db.update(BaseDBHelper.TABLE_DOWNLOAD, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Updates the record of the system DownloadManager download with that id.
     */
    public int updateAdDownloadBean(long downloadId, ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Every row that shares this download id is updated, and the count of changed rows is
        // returned.
        return db.update(BaseDBHelper.TABLE_DOWNLOAD, values, "downloadId = ?", new String[]{String.valueOf(downloadId)});
    }

    public int deleteByTypeAndUrl(int type, String url) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Deletes every row of that type and URL, whatever its uniqueId, and returns how many were
        // removed.
        return db.delete(BaseDBHelper.TABLE_DOWNLOAD, "type = ? and url = ?", new String[]{String.valueOf(type), url});
    }

    /**
     * The newest record of that type and URL (and of that app, when uniqueId is given); null when
     * there is none.
     */
    public AdDownloadBean queryAdDownloadBean(int type, String uniqueId, String url) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        String selection = "type = ? and url = ?";
        // String.valueOf turns a null url into the text "null", so the bind argument is never null
        // and such a query only matches rows storing that text.
        String[] args = new String[]{String.valueOf(type), String.valueOf(url)};
        // An empty uniqueId is treated like null: no app filter is added.
        if (uniqueId != null && !uniqueId.isEmpty()) {
            selection += " and uniqueId = ?";
            args = new String[]{String.valueOf(type), String.valueOf(url), uniqueId};
        }
        // "_id desc" with limit "1" returns only the newest row, because autoincrement ids grow
        // with each insert; try-with-resources closes the cursor on every path.
        try (Cursor cursor = db.query(BaseDBHelper.TABLE_DOWNLOAD, null, selection, args, null, null, "_id desc", "1")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            AdDownloadBean bean = new AdDownloadBean();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so
            // every column read here must exist in the table created by BaseDBHelper.
            bean._id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            bean.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            bean.uniqueId = cursor.getString(cursor.getColumnIndexOrThrow("uniqueId"));
            bean.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            bean.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            bean.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            bean.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
            bean.downloadId = cursor.getLong(cursor.getColumnIndexOrThrow("downloadId"));
            bean.startDownloadUrl = cursor.getString(cursor.getColumnIndexOrThrow("startDownloadUrl"));
            bean.downloadedUrl = cursor.getString(cursor.getColumnIndexOrThrow("downloadedUrl"));
            bean.startInstallUrl = cursor.getString(cursor.getColumnIndexOrThrow("startInstallUrl"));
            bean.installedUrl = cursor.getString(cursor.getColumnIndexOrThrow("installedUrl"));
            return bean;
        }
    }
}
