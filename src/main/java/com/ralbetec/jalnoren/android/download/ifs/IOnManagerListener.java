/*
 * Callback receiving the xUtils DbManager and four raw result lists in one call.
 */
package com.ralbetec.jalnoren.android.download.ifs;

import java.util.List;

import org.xutils.DbManager;

/**
 * @des 下载管理的数据监听
 */
public interface IOnManagerListener {
    void onDataLoaded(DbManager dbManager, List resultFinish, List resultNew, List resultAlbum, List resultHis);

}
