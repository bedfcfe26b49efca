/*
 * Rewrites the data column of the stored report row whose identifier matches the bean, after a 100
 * ms pause, under the DownloadDao2 class lock. Only data is changed, and the identifier serves as
 * the match key. Success logs and calls printDbData, while a failure is only logged.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import android.content.ContentValues;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.core.bean.DBReportDataBean;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.DownloadDao2;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.ReportDbContract;

/**
 * 描述：更新单条上报数据
 */
public final class UpdateDataTask implements Runnable {
    public final ReportManager2 manager;
    public final DBReportDataBean bean;

    public UpdateDataTask(ReportManager2 manager, DBReportDataBean bean) {
        this.manager = manager;
        this.bean = bean;
    }

    @Override
    public void run() {
        /*先sleep100毫秒，再更新数据*/
        try {
            // The pause comes before the lock is taken, so other tasks can still write during it;
            // an interrupt only cuts the pause short, and the update still runs.
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DownloadDao2.getInstance();
        synchronized (DownloadDao2.class) {
            try {
                ContentValues values = new ContentValues();
                values.put("data", bean.getData());
                // The returned row count is ignored, so an identifier that matches no row still
                // logs success, and no row is inserted.
                BBModuleManager.getContext().getContentResolver()
                        .update(ReportDbContract.getInstance().reportUri, values, "identifier = ?",
                                new String[]{bean.getIdentifier()});
                WMRLog.i("WMR_数据上报", "更新数据成功");
                manager.printDbData();
            } catch (Exception e) {
                e.printStackTrace();
                WMRLog.i("WMR_数据上报", "更新数据失败");
            }
        }
    }
}
