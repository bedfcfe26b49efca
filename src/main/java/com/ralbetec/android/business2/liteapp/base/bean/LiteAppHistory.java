/*
 * Extends the lite app bean with a row id, creation and update timestamps, and a second extras
 * string, so one opened app can be stored as a row in lite_app_histories. The nested DB class does
 * all persistence through static synchronized methods. Each call opens its own database handle
 * from a cached DBHelper and closes it when done. Records are keyed by originAppId for
 * save-or-update, and by id for update and delete. DB sets the id through the package-level
 * accessors at the bottom, because the field has no public getter.
 */
package com.ralbetec.android.business2.liteapp.base.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地历史记录
 */
public class LiteAppHistory extends LiteAppBean {
    /**
     * Stays 0 until saveOrUpdate or saveOrUpdateAll sets it, either from the inserted row id or
     * from the matching stored row.
     */
    private long id = 0;
    private long createDate;
    private long updateDate;
    /**
     * Written to and read from the extras column, in place of the inherited extras field.
     */
    private String extras2 = "";

    /**
     * Both timestamps are set when the object is built. saveOrUpdate later swaps createDate for
     * the stored value when a row for the same originAppId already exists.
     */
    public LiteAppHistory() {
        createDate = System.currentTimeMillis();
        updateDate = System.currentTimeMillis();
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getExtras2() {
        return extras2;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setExtras2(String extras2) {
        this.extras2 = extras2;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Every public method is static synchronized on this class, so database calls made through it
     * from different threads run one at a time.
     */
    public static class DB {

        /**
         * 删除某一条记录
         */
        public static synchronized void deleteHistory(LiteAppHistory liteApp) {
            if (liteApp == null) {
                return;
            }
            long id = liteApp.id;
            deleteWhere("id=?", id + "");
        }

        /**
         * 删除全表
         */
        public static synchronized void deleteAll() {
            // Passing a null where clause to delete removes every row in the table.
            deleteWhere(null);
        }

        /**
         * 根据条件删除
         */
        private static synchronized void deleteWhere(String where, String... whereValue) {
            SQLiteDatabase database = openWritableDatabase();
            if (database == null) {
                return;
            }
            try {
                database.delete("lite_app_histories", where, whereValue);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.close();
            }
        }

        /**
         * Created lazily on first use, or replaced by initDbHelper; shared by all DB methods.
         */
        private static DBHelper dbHelper;

        /**
         * Returns null while BBModuleManager has no context, and the open methods treat that case
         * as no database.
         */
        private static DBHelper getDbHelper() {
            if (BBModuleManager.getContext() == null) {
                return null;
            }
            if (dbHelper == null) {
                dbHelper = new DBHelper(BBModuleManager.getContext());
            }
            return dbHelper;
        }

        /**
         * Returns null when there is no helper or the file cannot be opened, so every caller must
         * check for null before use.
         */
        private static SQLiteDatabase openReadableDatabase() {
            if (getDbHelper() == null) {
                return null;
            }
            try {
                return getDbHelper().getReadableDatabase();
            } catch (SQLiteCantOpenDatabaseException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        private static SQLiteDatabase openWritableDatabase() {
            if (getDbHelper() == null) {
                return null;
            }
            try {
                return getDbHelper().getWritableDatabase();
            } catch (SQLiteCantOpenDatabaseException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Always replaces the cached helper, even when one already exists.
         */
        public static void initDbHelper(Context context) {
            dbHelper = new DBHelper(context);
        }

        /**
         * 保存到本地，存在则更新，不存在则新建一条记录
         */
        public static synchronized void saveOrUpdate(
                LiteAppHistory liteApp) {
            // Returns quietly when the database cannot be opened, leaving the id at its old value.
            SQLiteDatabase database = openWritableDatabase();
            if (database == null) {
                return;
            }
            try {
                // Looks up an existing row by originAppId. If several rows share that id, only the
                // first one the cursor returns is used.
                LiteAppHistory history = findByOriginAppId(database, liteApp.getOriginAppId());//根据originAppId查询
                if (history == null) {//为空插入 不为空更新
                    // SQLiteDatabase.insert returns -1 when the row cannot be written, so in that
                    // case the id becomes -1.
                    long id = database.insert("lite_app_histories", null,
                            toInsertValues(liteApp));
                    setHistoryId(liteApp, id);
                } else {
                    setHistoryId(liteApp, getHistoryId(history));
                    // Keeps the stored creation time and refreshes only the update time, so
                    // createDate reflects the first save.
                    liteApp.setCreateDate(history.getCreateDate());//创建时间不用变
                    liteApp.setUpdateDate(System.currentTimeMillis());
                    updateWithDatabase(database, liteApp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.close();
            }
        }

        /**
         * 批量保存到本地，存在则更新，不存在则新建记录
         */
        public static synchronized void saveOrUpdateAll(
                List liteApps) {
            SQLiteDatabase database = openWritableDatabase();
            if (database == null) {
                return;
            }
            // All inserts and updates in the batch commit together. Any exception skips
            // setTransactionSuccessful, so endTransaction rolls the whole batch back.
            database.beginTransaction();
            try {
                // Unchecked cast of a raw list: an element that is not a LiteAppHistory throws
                // ClassCastException here, which the catch turns into a rollback.
                for (LiteAppHistory liteApp : (List<LiteAppHistory>) liteApps) {
                    LiteAppHistory history = findByOriginAppId(database, liteApp.getOriginAppId());
                    if (history == null) {//为空插入 不为空更新
                        long id = database.insert("lite_app_histories", null,
                                toInsertValues(liteApp));
                        setHistoryId(liteApp, id);
                    } else {
                        setHistoryId(liteApp, getHistoryId(history));
                        liteApp.setCreateDate(history.getCreateDate());//创建时间不用变
                        liteApp.setUpdateDate(System.currentTimeMillis());
                        // updateWithDatabase rethrows failures as RuntimeException, so a failed
                        // update aborts the transaction instead of being skipped.
                        updateWithDatabase(database, liteApp);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                database.close();
            }
        }

        private static ContentValues toInsertValues(LiteAppHistory main) {
            return toContentValues(main, false);
        }

        private static ContentValues toUpdateValues(LiteAppHistory main) {
            return toContentValues(main, true);
        }

        /**
         * Builds the column values shared by insert and update. The id is never included, so
         * insert lets SQLite assign it and update targets it only through the where clause. For
         * example, an update with an empty icon leaves the stored liteAppIcon unchanged, while an
         * insert always writes the icon field.
         */
        private static ContentValues toContentValues(LiteAppHistory liteApp, boolean update) {
            ContentValues values = new ContentValues();
            if (liteApp == null) {
                return values;
            }
            values.put("type", liteApp.getType());
            values.put("originAppId", liteApp.getOriginAppId());
            values.put("originAppName", liteApp.getOriginAppName());
            values.put("businessAppId", liteApp.getBusinessAppId());
            values.put("businessAppName", liteApp.getBusinessAppName());
            values.put("liteAppKey", liteApp.getLiteAppKey());
            if (update) {
                if (!TextUtils.isEmpty(liteApp.getLiteAppIcon())) {
                    values.put("liteAppIcon", liteApp.getLiteAppIcon());
                }
            } else {
                values.put("liteAppIcon", liteApp.getLiteAppIcon());
            }
            values.put("liteAppOrientation", liteApp.getLiteAppOrientation());
            // Booleans are stored as 1 or 0; fromCursor maps only 1 back to true.
            values.put("isVip", liteApp.isVip() ? 1 : 0);
            // The extras column holds extras2, not the inherited extras field.
            values.put("extras", liteApp.getExtras2());
            values.put("createDate", liteApp.getCreateDate());
            values.put("updateDate", liteApp.getUpdateDate());
            values.put("description", liteApp.getDescription());
            values.put("packageIdent", liteApp.getPackageIdent());
            values.put("packageScene", liteApp.getPackageScene());
            values.put("loadingBgUrl", liteApp.getLoadingBgUrl());
            values.put("loadingSlogan", liteApp.getLoadingSlogan());
            values.put("lang", liteApp.getLang());
            values.put("isFreeLimit", liteApp.isFreeLimit() ? 1 : 0);
            return values;
        }

        /**
         * Returns null when the query fails or finds no row. Otherwise it returns the first
         * matching row.
         */
        private static LiteAppHistory findByOriginAppId(SQLiteDatabase start, String originAppId) {
            LiteAppHistory history = null;
            try {
                Cursor cursor = start.rawQuery("SELECT * FROM lite_app_histories WHERE originAppId=?", new String[]{originAppId});
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    history = fromCursor(cursor);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return history;
        }

        /**
         * Reads each column by name and copies it onto a new history. The constructor's timestamps
         * are then replaced with the stored ones, and the id is set directly.
         */
        private static LiteAppHistory fromCursor(Cursor cursor) {
            if (cursor == null) {
                return null;
            }
            long id = cursor.getLong(cursor.getColumnIndex("id"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String originAppId = cursor.getString(cursor.getColumnIndex("originAppId"));
            String originAppName = cursor.getString(cursor.getColumnIndex("originAppName"));
            String businessAppId = cursor.getString(cursor.getColumnIndex("businessAppId"));
            String businessAppName = cursor.getString(cursor.getColumnIndex("businessAppName"));
            String liteAppKey = cursor.getString(cursor.getColumnIndex("liteAppKey"));
            String liteAppIcon = cursor.getString(cursor.getColumnIndex("liteAppIcon"));
            String liteAppOrientation = cursor.getString(cursor.getColumnIndex("liteAppOrientation"));
            boolean isVip = (cursor.getInt(cursor.getColumnIndex("isVip")) == 1);
            String extras = cursor.getString(cursor.getColumnIndex("extras"));
            long createData = cursor.getLong(cursor.getColumnIndex("createDate"));
            long updateData = cursor.getLong(cursor.getColumnIndex("updateDate"));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            String packageIdent = cursor.getString(cursor.getColumnIndex("packageIdent"));
            String packageScene = cursor.getString(cursor.getColumnIndex("packageScene"));
            String loadingBgUrl = cursor.getString(cursor.getColumnIndex("loadingBgUrl"));
            String loadingSlogan = cursor.getString(cursor.getColumnIndex("loadingSlogan"));
            String lang = cursor.getString(cursor.getColumnIndex("lang"));
            boolean isFreeLimit = (cursor.getInt(cursor.getColumnIndex("isFreeLimit")) == 1);

            LiteAppHistory history = new LiteAppHistory();
            history.setId(id);
            history.setType(type);
            history.setOriginAppId(originAppId);
            history.setOriginAppName(originAppName);
            history.setBusinessAppId(businessAppId);
            history.setBusinessAppName(businessAppName);
            history.setLiteAppKey(liteAppKey);
            history.setLiteAppIcon(liteAppIcon);
            history.setLiteAppOrientation(liteAppOrientation);
            history.setVip(isVip);
            history.setExtras2(extras);
            history.setCreateDate(createData);
            history.setUpdateDate(updateData);
            history.setPackageIdent(packageIdent);
            history.setPackageScene(packageScene);
            history.setDescription(description);
            history.setLoadingSlogan(loadingSlogan);
            history.setLoadingBgUrl(loadingBgUrl);
            history.setLang(lang);
            history.setFreeLimit(isFreeLimit);
            return history;
        }

        public static synchronized LiteAppHistory getByOriginAppId(String liteAppId) {
            LiteAppHistory main = null;
            SQLiteDatabase database = openReadableDatabase();
            if (database == null) {
                return null;
            }
            try {
                main = findByOriginAppId(database, liteAppId);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.close();
            }
            return main;
        }

        /**
         * Runs one query per type argument and appends the rows in argument order. For example,
         * queryByTypes(2, 1) lists all type-2 rows before the type-1 rows, and queryByTypes(2, 2)
         * returns each type-2 row twice.
         */
        public static synchronized List queryByTypes(int... type) {
            List<LiteAppHistory> mains = null;
            SQLiteDatabase database = openReadableDatabase();
            if (database == null) {
                return mains;
            }

            // Returns null, not an empty list, when no types are given or the database is
            // unavailable.
            if (type == null || type.length == 0) {
                return mains;
            }

            try {
                mains = new ArrayList();
                for (int i : type) {
                    Cursor cursor = database.rawQuery("SELECT * FROM lite_app_histories WHERE type=?", new String[]{String.valueOf(i)});
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // 从Cursor中读取每一条记录
                            do {
                                LiteAppHistory main = fromCursor(cursor);
                                mains.add(main);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.close();
            }
            return mains;
        }

        /**
         * Refreshes updateDate and writes by id. A history with id 0 matches no row, so nothing
         * changes.
         */
        public static synchronized void update(LiteAppHistory liteApp) {
            SQLiteDatabase database = openWritableDatabase();
            if (database == null) {
                return;
            }
            try {
                liteApp.setUpdateDate(System.currentTimeMillis());
                // Uses update mode, so an empty icon keeps the icon already stored.
                database.update("lite_app_histories", toUpdateValues(liteApp),
                        "id=?", new String[]{getHistoryId(liteApp) + ""});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.close();
            }
        }

        /**
         * Shares the caller's open handle and does not close it. The rethrow lets saveOrUpdateAll
         * roll back the batch on failure.
         */
        private static synchronized void updateWithDatabase(SQLiteDatabase database, LiteAppHistory liteApp) {
            try {
                database.update("lite_app_histories",
                        toUpdateValues(liteApp), "id=?",
                        new String[]{getHistoryId(liteApp) + ""});
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    //供DB读取id
    static long getHistoryId(LiteAppHistory history) {
        return history.id;
    }

    //供DB设置id
    static void setHistoryId(LiteAppHistory liteApp, long id) {
        liteApp.id = id;
    }
}
