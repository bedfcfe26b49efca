/*
 * Keeps one SQLite database for ad settings and download records, building each table from the
 * public fields of a bean class so that table and column names follow the Java names. Callers get
 * the shared instance through getDefault, then pass a bean class to insert, delete, update or
 * query. Those methods use the class's simple name as the table name and print any exception
 * instead of throwing it. On a version change, a fixed list of old tables is dropped; the private
 * helpers can also add missing download columns and drop an old download table after deleting the
 * files it lists.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralbetec.android.ad.ui.library.bean.AdSettingBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AdDatabaseHelper extends SQLiteOpenHelper {
  public static String DATABASE_NAME = "advertisement.db";
  private final static String DATABASE_NAME2 = "advertisement2.db";
  private final static int DATABASE_VERSION = 20;
  private static volatile AdDatabaseHelper instance = null;

  /**
   * The helper is bound to the application context and to the file DATABASE_NAME2 at
   * DATABASE_VERSION; raising the version makes SQLiteOpenHelper call onUpgrade on the next open.
   */
  private AdDatabaseHelper(Context context) {
    super(context.getApplicationContext(), DATABASE_NAME2, null, DATABASE_VERSION);
  }

  /**
   * Builds a CREATE TABLE statement from the class's public fields, inherited ones included, with
   * _id as the autoincrement key. For a class with public String url and public long size, it
   * yields "create table if not exists Name (_id integer primary key autoincrement not null,url
   * text,size integer);". Fields of any other type, such as boolean, get no column.
   */
  private String createTable(Class clazz) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("create table if not exists " + clazz.getSimpleName() + " (_id integer primary key autoincrement not null,");
    Field[] fields = clazz.getFields();
    for (Field field : fields) {
      if (field == null || "_id".equals(field.getName())) {
        continue;
      }
      String simpleName = field.getType().getSimpleName();
      if ("String".equals(simpleName)) {
        stringBuilder.append(field.getName() + " text,");
      } else if ("int".equals(simpleName) || "long".equals(simpleName)) {
        stringBuilder.append(field.getName() + " integer,");
      } else if ("double".equals(simpleName) || "float".equals(simpleName)) {
        stringBuilder.append(field.getName() + " real,");
      }
    }
    // Removes the comma after the last column; if no field matched, it removes the comma after the
    // _id definition instead, so the statement stays well formed.
    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
    stringBuilder.append(");");
    return stringBuilder.toString();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Both statements use "if not exists", so tables that are already present are left unchanged.
    db.execSQL(createTable(AdSettingBean.class));
    db.execSQL(createTable(AdDownloadBean.class));
  }

  /**
   * Failures are printed and swallowed, so the caller cannot tell whether the row was written; the
   * same holds for delete and update.
   */
  public void insert(Class clazz, ContentValues values) {
    try {
      SQLiteDatabase database = getReadableDatabase();
      database.insert(clazz.getSimpleName(), null, values);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void delete(Class clazz, String whereClause, String[] whereArgs) {
    try {
      SQLiteDatabase database = getReadableDatabase();
      database.delete(clazz.getSimpleName(), whereClause, whereArgs);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void update(Class clazz, ContentValues values, String whereClause,
                     String[] whereArgs) {
    try {
      SQLiteDatabase database = getReadableDatabase();
      database.update(clazz.getSimpleName(), values, whereClause, whereArgs);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns an open cursor over every column, which the caller must close, or null if the query
   * threw; a null selection returns all rows.
   */
  public Cursor query(Class clazz, String selection, String[] selectionArgs) {
    try {
      SQLiteDatabase database = getReadableDatabase();
      return database.query(clazz.getSimpleName(),
          null, selection, selectionArgs, null, null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Double-checked locking on the volatile field creates the helper once; only the context of the
   * first call is used, and contexts from later calls are ignored.
   */
  public static AdDatabaseHelper getDefault(Context context) {
    if (instance == null) {
      synchronized (AdDatabaseHelper.class) {
        if (instance == null) {
          instance = new AdDatabaseHelper(context);
        }
      }
    }
    return instance;
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Every old version below 20 takes the same path, so upgrading from 1 or from 19 drops the
    // same tables.
    if (oldVersion < DATABASE_VERSION) {
      try {
        upgradeDatabase(db);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void upgradeAdDownloadBean(SQLiteDatabase db) {
    String tableName = AdDownloadBean.class.getSimpleName();
    List<String> columnNames = new ArrayList<>();
    Cursor cursor = null;
    try {
      cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
      if (cursor != null && cursor.moveToFirst()) {
        do {
          String name = cursor.getString(cursor.getColumnIndex("name"));
          columnNames.add(name);
        } while (cursor.moveToNext());
        cursor.close();
      }
      if (!columnNames.contains("uniqueId")) {
        String uniqueId = "alter table " + tableName + " add column uniqueId text";
        db.execSQL(uniqueId);
      }
      if (!columnNames.contains("startDownloadUrl")) {
        String startDownloadUrl = "alter table AdDownloadBean add column startDownloadUrl text";
        db.execSQL(startDownloadUrl);
      }
      if (!columnNames.contains("downloadedUrl")) {
        String downloadedUrl = "alter table AdDownloadBean add column downloadedUrl text";
        db.execSQL(downloadedUrl);
      }
      if (!columnNames.contains("startInstallUrl")) {
        String startInstallUrl = "alter table AdDownloadBean add column startInstallUrl text";
        db.execSQL(startInstallUrl);
      }
      if (!columnNames.contains("installedUrl")) {
        String installedUrl = "alter table AdDownloadBean add column installedUrl text";
        db.execSQL(installedUrl);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Reads every row of AdAppDownloadBean and deletes the file at each non-empty path before
   * dropping the table; if the query throws, for example because the table is absent, the drop is
   * skipped.
   */
  private void deleteAdAppDownloadBean(SQLiteDatabase db) {
    String tableName = "AdAppDownloadBean";
    Cursor c = null;
    try {
      c = db.query(tableName, null, null, null, null, null, null);
      // 删除表中记录的文件后再删除表
      if (c != null && c.moveToFirst()) {
        do {
          String savePath = c.getString(c.getColumnIndex("path"));
          if (!TextUtils.isEmpty(savePath)) {
            File file = new File(savePath);
            if (file.exists()) {
              file.delete();
            }
          }
        } while (c.moveToNext());
      }
      db.execSQL("drop table AdAppDownloadBean");
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null) {
        c.close();
      }
    }
  }

  /**
   * 升级时删除旧表(任一表删除失败即停止)
   */
  private void upgradeDatabase(SQLiteDatabase db) {
    // AdSettingBean and AdDownloadBean are not in this list, so their tables and rows are kept
    // across an upgrade.
    try {
      db.execSQL("drop table AdInfoBean");
      db.execSQL("drop table AdRecordBean");
      db.execSQL("drop table AdFillRecordBean");
      db.execSQL("drop table AdAnalyseBean");
      db.execSQL("drop table AdSettingPlaceBean");
      db.execSQL("drop table AdShowBean");
      db.execSQL("drop table AdVisitInfoBean");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
