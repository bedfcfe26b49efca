/*
 * Clears the report table and then refills it with the given beans. The delete runs synchronously
 * under the DownloadDao2 class lock, and its row count is handed to an inline callback. On success
 * the callback posts a job to the db work thread, and that job posts a BatchInsertTask, so the
 * insert runs later and outside this lock section. If the delete throws, a failure is only logged
 * and no insert is attempted.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRCollectionUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRThreadUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.DBReportDataBean;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.DownloadDao2;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.ReportDbContract;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IDeleteDbCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：先清空数据，再添加
 */
public final class DeleteThenInsertTask implements Runnable {
    public final ReportManager2 manager;
    /**
     * 需要插入的数据
     */
    public final List<DBReportDataBean> beans;

    public DeleteThenInsertTask(ReportManager2 manager, ArrayList<DBReportDataBean> beans) {
        this.manager = manager;
        this.beans = beans;
    }

    @Override
    public void run() {
        DownloadDao2.getInstance();
        IDeleteDbCallback deleteCallback = new IDeleteDbCallback() {
            @Override
            public void onDeleteComplete(long result) {
                WMRLog.i("WMR_数据上报", "删除数据成功");
                //删除成功开始批量插入数据
                WMRThreadUtil.postDbWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        WMRLog.i("WMR_数据上报", "开始批量插入数据");
                        // An empty bean list stops here, so the table stays empty and neither
                        // BatchInsertTask nor its notifyExit call runs.
                        if (WMRCollectionUtil.isEmpty(beans)) {
                            WMRLog.i("WMR_数据上报", "插入数据为空");
                            return;
                        }
                        WMRThreadUtil.postDbWorkThread(new BatchInsertTask(manager, beans));
                    }
                });
            }

            @Override
            public void onAsyncOperateFailed() {
                WMRLog.i("WMR_数据上报", "删除数据失败");
            }
        };
        synchronized (DownloadDao2.class) {
            try {
                // The callback is invoked directly with the deleted row count, which is not
                // checked, so deleting zero rows still counts as success and leads on to the
                // insert.
                deleteCallback.onDeleteComplete(BBModuleManager.getContext().getContentResolver()
                        .delete(ReportDbContract.getInstance().clearUri, null, null));
            } catch (Exception e) {
                e.printStackTrace();
                deleteCallback.onAsyncOperateFailed();
            }
        }
    }
}
