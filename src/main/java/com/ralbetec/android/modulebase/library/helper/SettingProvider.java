/*
 * A content provider that stores setting state (an activity counter, last and top activity names,
 * an out time and a blue-filter flag) in a SQLite table, plus static helpers that read and rewrite
 * that state through the content resolver. At startup the provider wipes the table on a background
 * thread, and insert, query and delete answer null or 0 until that wipe has succeeded. The
 * database is opened lazily, once, under a lock and is shared by the wipe thread and every later
 * call. Each static setter reads the first row into a bean, deletes all rows, changes one aspect
 * and inserts the result as a new row. Update is a no-op, and the URI, selection, projection and
 * sort arguments are ignored.
 */
package com.ralbetec.android.modulebase.library.helper;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.modulebase.library.bean.SettingProviderBean;

public class SettingProvider extends ContentProvider {
    private static final String DATABASE_NAME = "SettingProviderDb";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, so all stored rows are lost
     * on the next open.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String TABLE_NAME = "setting";
    private DatabaseHelper databaseHelper;


    /**
     * Shared between the wipe thread and binder threads; volatile so the double-checked read in
     * getDatabase sees a fully opened instance.
     */
    private volatile SQLiteDatabase db;
    private final Object lock = new Object();
    /**
     * Three states: null while the wipe has not finished, true after it succeeded, false if it
     * threw. If the database cannot be opened, the wipe thread never sets it, so it stays null and
     * every operation keeps being refused.
     */
    private volatile Boolean deletionSuccess = null;

    /**
     * Every column except outTime is NOT NULL, which is why the helpers fill empty names with ""
     * before inserting.
     */
    private static final String CREATE_DB_TABLE =
            " CREATE TABLE " + TABLE_NAME +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    " activityExistCount INTEGER NOT NULL, " +
                    " lastActivity TEXT NOT NULL, " +
                    " topActivity TEXT NOT NULL, " +
                    " outTime TEXT, " +
                    " blueFilter INTEGER NOT NULL);";

    @Override
    public boolean onCreate() {
        Context context = getContext();
        databaseHelper = new DatabaseHelper(context);
        // 启动时异步清空旧数据，清空完成前不提供读写
        scheduleAsyncDeletion();
        return true;
    }

    private SQLiteDatabase getDatabase() {
        // Double-checked locking: the inner check stops a second thread from opening again after
        // the first one has assigned db. On failure the exception is printed and null is returned,
        // and the next call tries to open again.
        if (db == null) {
            synchronized (lock) {
                if (db == null) {
                    try {
                        db = databaseHelper.getWritableDatabase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return db;
    }

    private void scheduleAsyncDeletion() {
        // Runs off the calling thread so onCreate does not block on disk I/O. Rows left from a
        // previous process are removed before any reads are served.
        new Thread(() -> {
            try {
                SQLiteDatabase database = getDatabase();
                if(database != null){
                    database.delete(TABLE_NAME, null, null);
                    deletionSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                deletionSuccess = false;
            }
        }).start();
    }

    private boolean isDeleteUnCompleteOnCreate() {
        // True both while the wipe is pending and after it failed, so callers cannot tell those
        // two cases apart.
        return deletionSuccess == null || !deletionSuccess;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Refused until the startup wipe has finished, so a write cannot land before the wipe and
        // then be erased by it.
        if (isDeleteUnCompleteOnCreate()) {
            return null;
        }
        SQLiteDatabase database = getDatabase();
        if (database == null) {
            return null;
        }

        // insert a record into a database - returns the ID of the newly inserted row
        long row = database.insert(TABLE_NAME, "", values);

        // The URI is built from the module manager's package name, not from the incoming uri
        // argument.
        return ContentUris.withAppendedId(getUri(), row);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (isDeleteUnCompleteOnCreate()) {
            return null;
        }

        SQLiteDatabase database = getDatabase();
        if (database == null) {
            return null;
        }

        Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);

        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (isDeleteUnCompleteOnCreate()) {
            return 0;
        }

        SQLiteDatabase database = getDatabase();
        if (database == null) {
            return 0;
        }

        try {
            return database.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 数据库辅助类
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_DB_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Destroys existing data instead of migrating it.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    private static Uri getUri() {
        return Uri.parse("content://" + BBModuleManager.getContext().getPackageName() +".provider." + SettingProvider.class.getSimpleName() + "/"+ TABLE_NAME);
    }

    /**
     * Maps only the first row to a bean. It returns null when the cursor is null (provider still
     * refusing), the table is empty, or an exception occurs. A column missing from the cursor
     * leaves that bean field at its default.
     */
    public static SettingProviderBean getSettingProviderBean(Context context) {
        SettingProviderBean bean = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(getUri(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                bean = new SettingProviderBean();
                int columIndex = cursor.getColumnIndex("activityExistCount");
                if (columIndex != -1) {
                    bean.setActivityExistCount(cursor.getInt(columIndex));
                }
                columIndex = cursor.getColumnIndex("lastActivity");
                if (columIndex != -1) {
                    bean.setLastActivity(cursor.getString(columIndex));
                }
                columIndex = cursor.getColumnIndex("topActivity");
                if (columIndex != -1) {
                    bean.setTopActivity(cursor.getString(columIndex));
                }
                columIndex = cursor.getColumnIndex("outTime");
                if (columIndex != -1) {
                    bean.setOutTime(cursor.getString(columIndex));
                }
                columIndex = cursor.getColumnIndex("blueFilter");
                if (columIndex != -1) {
                    bean.setBlueFilter(cursor.getInt(columIndex));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return bean;
    }

    /**
     * 根据页面状态更新设置信息
     * @param context
     * @param isJumpOutTime 为true时页面计数加一，否则减一
     * @param lastActivityName 最后打开页面名称
     * @param topActivityName 在前台的页面名称
     */
    public static void setSettingProviderBeanByActivity(Context context, boolean isJumpOutTime, String lastActivityName, String topActivityName) {
        // Read-modify-write: the current row is fetched, deleted and then re-inserted with new
        // values. The delete and the insert are separate resolver calls.
        SettingProviderBean bean = getSettingProviderBean(context);
        ContentResolver resolver = context.getContentResolver();
        if (bean != null) {
            context.getContentResolver().delete(getUri(), null, null);
        } else {
            // No row exists yet: topActivity is seeded with "" because the column is NOT NULL, and
            // lastActivity is assigned below in every case.
            bean = new SettingProviderBean();
            bean.setTopActivity("");
        }
        if (isJumpOutTime) {
            // Increments the counter but never stores less than 1. For example, 0 becomes 1, and a
            // count that wraps past the int maximum also becomes 1.
            bean.setActivityExistCount(1 <= bean.getActivityExistCount() + 1 ? (bean.getActivityExistCount() + 1) : 1);
        } else {
            // Decrements the counter but clamps it at 0. For example, 2 becomes 1, and 0 stays 0
            // instead of becoming -1.
            bean.setActivityExistCount(bean.getActivityExistCount() - 1 < 0 ? 0 : (bean.getActivityExistCount() - 1));
        }

        bean.setLastActivity(TextUtils.isEmpty(lastActivityName) ? "" : lastActivityName);
        // An empty or null top name keeps the previously stored top activity.
        if (!TextUtils.isEmpty(topActivityName)) {
            bean.setTopActivity(topActivityName);
        }
        // The out time is stamped, as epoch milliseconds in a string, only when the counter
        // reaches 0. Otherwise the earlier out time is carried over.
        if (bean.getActivityExistCount() == 0){
            bean.setOutTime(String.valueOf(System.currentTimeMillis()));
        }
        ContentValues values = new ContentValues();
        values.put("activityExistCount", bean.getActivityExistCount());
        values.put("lastActivity", bean.getLastActivity());
        values.put("topActivity", bean.getTopActivity());
        values.put("outTime", bean.getOutTime());
        values.put("blueFilter", bean.getBlueFilter());
        //调用resolver的insert方法进行插入，该方法底层调用provider的insert方法
        //返回一个记录的Uri，这个Uri在插入记录时产生
        try {
            // If the provider is still wiping, insert returns null and nothing is stored, while
            // the old row has already been deleted by then if one existed.
            resolver.insert(getUri(), values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same delete-then-insert cycle as above, but only blueFilter changes (1 when open, 0
     * otherwise); the other fields are carried over from the existing row.
     */
    public static void setSettingProviderBeanByBlueFilter(Context context, boolean isOpenBlueFilter){
        SettingProviderBean bean = getSettingProviderBean(context);
        ContentResolver resolver = context.getContentResolver();
        if (bean != null) {
            context.getContentResolver().delete(getUri(), null, null);
        } else {
            bean = new SettingProviderBean();
            // Both text columns are NOT NULL, so a first-time row needs "" in each.
            bean.setLastActivity("");
            bean.setTopActivity("");
        }
        if (isOpenBlueFilter){
            bean.setBlueFilter(1);
        } else {
            bean.setBlueFilter(0);
        }

        ContentValues values = new ContentValues();
        values.put("activityExistCount", bean.getActivityExistCount());
        values.put("lastActivity", bean.getLastActivity());
        values.put("topActivity", bean.getTopActivity());
        values.put("outTime", bean.getOutTime());
        values.put("blueFilter", bean.getBlueFilter());
        //调用resolver的insert方法进行插入，该方法底层调用provider的insert方法
        //返回一个记录的Uri，这个Uri在插入记录时产生
        try {
            resolver.insert(getUri(), values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps outTime with the current epoch milliseconds whatever the counter is, and keeps every
     * other field.
     */
    public static void setSettingProviderBeanByOutTime(Context context) {
        SettingProviderBean bean = getSettingProviderBean(context);
        ContentResolver resolver = context.getContentResolver();
        if (bean != null) {
            context.getContentResolver().delete(getUri(), null, null);
        } else {
            bean = new SettingProviderBean();
            bean.setLastActivity("");
            bean.setTopActivity("");
        }
        bean.setOutTime(String.valueOf(System.currentTimeMillis()));

        ContentValues values = new ContentValues();
        values.put("activityExistCount", bean.getActivityExistCount());
        values.put("lastActivity", bean.getLastActivity());
        values.put("topActivity", bean.getTopActivity());
        values.put("outTime", bean.getOutTime());
        values.put("blueFilter", bean.getBlueFilter());
        //调用resolver的insert方法进行插入，该方法底层调用provider的insert方法
        //返回一个记录的Uri，这个Uri在插入记录时产生
        try {
            resolver.insert(getUri(), values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * acquireContentProviderClient returns null when no provider matches the URI; a non-null
     * client must be closed or released by whoever acquires it.
     */
    private static ContentProviderClient getContentProviderClient(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        return resolver.acquireContentProviderClient(getUri());
    }
}
