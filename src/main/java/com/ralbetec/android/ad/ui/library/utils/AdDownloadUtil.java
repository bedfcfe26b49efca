package com.ralbetec.android.ad.ui.library.utils;

import android.content.ContentValues;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.strategy.api.BBAdPlatformStrategy;

/**
 * 广告下载工具类
 *
 */
public class AdDownloadUtil {
  /**
   * 查询下载广告记录
   *
   * @param context      上下文
   * @param columnIndex  索引值
   * @param columnName   索引结果值
   * @param columnDetail 索引结果类型
   */
  public static AdDownloadBean queryAdDownloadBean(Context context, int columnIndex, String columnName, String columnDetail) {
    // Passes straight through to BBAdPlatformStrategy. Lookup rules and the return value for a
    // missing record come from there.
    return BBAdPlatformStrategy.queryAdDownloadBean(context, columnIndex, columnName, columnDetail);
  }

  /**
   * 修改下载广告记录
   *
   * @param context    上下文
   * @param downloadId 下载记录id
   * @param values     键值对
   */
  public static void updateAdDownloadBean(Context context, long downloadId, ContentValues values) {
    // Passes straight through to BBAdPlatformStrategy, with no threading or validation here.
    BBAdPlatformStrategy.updateAdDownloadBean(context, downloadId, values);
  }
}
