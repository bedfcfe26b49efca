/*
 * Writes a list of report rows into the report table with a single bulkInsert through the content
 * resolver. It holds the DownloadDao2 class lock, which the single insert, update, clear and
 * report deletes also take, so their writes do not interleave. notifyExit is called on the manager
 * after success and after failure, so anything waiting on that signal is released in both cases.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import android.content.ContentValues;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.core.bean.DBReportDataBean;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.DownloadDao2;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.ReportDbContract;

import java.util.List;

/**
 * 描述：批量插入数据任务
 */
public final class BatchInsertTask implements Runnable {
    public final ReportManager2 manager;
    /**
     * 需要批量插入的数据
     */
    public final List<DBReportDataBean> beans;

    public BatchInsertTask(ReportManager2 manager, List<DBReportDataBean> beans) {
        this.manager = manager;
        this.beans = beans;
    }

    @Override
    public void run() {
        DownloadDao2.getInstance();
        synchronized (DownloadDao2.class) {
            try {
                // One ContentValues is built per bean, in list order, with only the identifier and
                // data columns set; i is the array slot for the current bean.
                ContentValues[] valuesArray = new ContentValues[beans.size()];
                int i = 0;
                for (DBReportDataBean dataBean : beans) {
                    ContentValues values = new ContentValues();
                    values.put("identifier", dataBean.getIdentifier());
                    values.put("data", dataBean.getData());
                    valuesArray[i] = values;
                    i++;
                }
                BBModuleManager.getContext().getContentResolver()
                        .bulkInsert(ReportDbContract.getInstance().reportUri, valuesArray);
                WMRLog.i("WMR_数据上报", "批量插入数据成功");
                manager.printDbData();
                manager.notifyExit();
            } catch (Exception e) {
                e.printStackTrace();
                WMRLog.i("WMR_数据上报", "批量插入数据失败");
                manager.notifyExit();
            }
        }
    }
}
