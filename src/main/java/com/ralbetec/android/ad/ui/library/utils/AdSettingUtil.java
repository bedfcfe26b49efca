/*
 * Tracks accumulated display time in the AdSettingBean table. setCurrentTotalTime adds a page's
 * time to the current total. setLastTotalTime folds the current total into the last total and
 * resets the current one. getAdSettingBean reads the row that both setters modify. The two setters
 * do their database work inside a task handed to ThreadUtils.executeBySingle, while
 * getAdSettingBean and deleteCurrentPlaceTotalTime run on the calling thread.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.bean.AdSettingBean;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.ThreadUtils;

/**
 * 广告页面显示数据工具类
 *
 */
public class AdSettingUtil {
  /**
   * 设置当前页面累计显示总时间
   *
   * @param context         上下文
   * @param currentTotalTime 时间
   */
  public static void setCurrentTotalTime(final Context context, final int currentTotalTime) {
    ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
      @Override
      public Object doInBackground() throws Throwable {
        // If no row exists yet, a new one is inserted; otherwise only currentTotalTime grows. With
        // a stored row of last 120 and current 30, passing 15 writes last 120 and current 45; with
        // no row, it inserts last 0 and current 15.
        AdSettingBean adSettingBean = getAdSettingBean(context.getApplicationContext());
        if (adSettingBean != null) {
          int lastTotalTime = adSettingBean.getLastTotalTime();
          int currentTotalTimeValue = adSettingBean.getCurrentTotalTime() + currentTotalTime;

          ContentValues values = new ContentValues();
          // Math.max clamps negative sums to 0, so a negative argument larger than the stored
          // total leaves 0 rather than a negative value.
          values.put("lastTotalTime", Math.max(0, lastTotalTime));
          values.put("currentTotalTime", Math.max(0, currentTotalTimeValue));
          String[] args = {String.valueOf(adSettingBean.getSettingId())};
          // The update targets the row read above by its _id; "like" compares the id as text, so
          // "7" matches row 7.
          AdDatabaseHelper.getDefault(context.getApplicationContext())
              .update(AdSettingBean.class, values, "_id like ?", args);
        } else {
          ContentValues values = new ContentValues();
          values.put("lastTotalTime", Math.max(0, 0));
          values.put("currentTotalTime", Math.max(0, currentTotalTime));
          AdDatabaseHelper.getDefault(context.getApplicationContext())
              .insert(AdSettingBean.class, values);
        }
        if (BbAdShowManager.getInstance().isShowLog()) {
          L.f("JalnoRenAd_BbAd", "Setting_onPause: " + currentTotalTime);
        }
        return null;
      }

      @Override
      public void onSuccess(Object object) {
      }
    });
  }

  /**
   * 初始化更新当前累计总时间
   *
   * @param context 上下文
   */
  public static void setLastTotalTime(final Context context) {
    ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
      @Override
      public Object doInBackground() throws Throwable {
        // With a stored row of last 120 and current 45, this writes last 165 and current 0; with
        // no row, nothing is written and 0 is logged.
        AdSettingBean adSettingBean = getAdSettingBean(context.getApplicationContext());
        int lastTotalTime = 0;
        if (adSettingBean != null) {
          lastTotalTime = adSettingBean.getLastTotalTime();
          int currentTotalTime = adSettingBean.getCurrentTotalTime();
          lastTotalTime += currentTotalTime;

          ContentValues values = new ContentValues();
          values.put("lastTotalTime", Math.max(0, lastTotalTime));
          values.put("currentTotalTime", Math.max(0, 0));
          String[] args = {String.valueOf(adSettingBean.getSettingId())};
          AdDatabaseHelper.getDefault(context.getApplicationContext())
              .update(AdSettingBean.class, values, "_id like ?", args);
        }
        if (BbAdShowManager.getInstance().isShowLog()) {
          L.f("JalnoRenAd_BbAd", "Setting_init: " + lastTotalTime);
        }
        return null;
      }

      @Override
      public void onSuccess(Object object) {
      }
    });
  }

  /**
   * 获取当前页面累计显示总时间
   *
   * @param context 上下文
   */
  public static AdSettingBean getAdSettingBean(Context context) {
    Cursor cursor = null;
    AdSettingBean adSettingBean = null;
    try {
      cursor = AdDatabaseHelper.getDefault(context.getApplicationContext()).query(AdSettingBean.class,
          null, null);
      // moveToLast picks the final row of an unordered query; when several rows exist, only that
      // one is read, and the setters update only that one.
      if (cursor != null && cursor.moveToLast()) {
        adSettingBean = new AdSettingBean();
        adSettingBean.setSettingId(cursor.getInt(cursor.getColumnIndex("_id")));
        adSettingBean.setLastTotalTime(cursor.getInt(cursor.getColumnIndex("lastTotalTime")));
        adSettingBean.setCurrentTotalTime(cursor.getInt(cursor.getColumnIndex("currentTotalTime")));
      }
      // The finally block closes the cursor before this return completes; if reading a column
      // throws, the method returns null or a bean with only the fields set so far.
      return adSettingBean;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return adSettingBean;
  }

  /**
   * 删除所有累计时间记录
   *
   * @param context 上下文
   */
  public static void deleteCurrentPlaceTotalTime(Context context) {
    // A null where clause deletes every row, so the next setCurrentTotalTime inserts a fresh row.
    AdDatabaseHelper.getDefault(context.getApplicationContext()).delete(AdSettingBean.class, null,
        null);
  }
}
