/*
 * Inserts one report row, holding its identifier and data, through the content resolver. It runs
 * under the DownloadDao2 class lock shared with the other database tasks. Unlike BatchInsertTask
 * it never calls notifyExit: success triggers printDbData, and a failure is logged and dropped.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import android.content.ContentValues;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.core.bean.DBReportDataBean;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.DownloadDao2;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.ReportDbContract;

/**
 * 描述：单条插入任务
 */
public final class SingleInsertTask implements Runnable {
    public final ReportManager2 manager;
    /**
     * 需要插入的数据
     */
    public final DBReportDataBean bean;

    public SingleInsertTask(ReportManager2 manager, DBReportDataBean bean) {
        this.manager = manager;
        this.bean = bean;
    }

    @Override
    public void run() {
        DownloadDao2.getInstance();
        synchronized (DownloadDao2.class) {
            try {
                ContentValues values = new ContentValues();
                values.put("identifier", bean.getIdentifier());
                values.put("data", bean.getData());
                // The row goes to reportUri, the same URI that ReportTask deletes from by
                // identifier after sending.
                BBModuleManager.getContext().getContentResolver()
                        .insert(ReportDbContract.getInstance().reportUri, values);
                WMRLog.i("WMR_数据上报", "插入单条数据成功");
                manager.printDbData();
            } catch (Exception e) {
                e.printStackTrace();
                WMRLog.i("WMR_数据上报", "插入单条数据失败");
            }
        }
    }
}
