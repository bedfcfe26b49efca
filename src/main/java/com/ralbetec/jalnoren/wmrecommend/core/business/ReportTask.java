/*
 * Sends every stored report row to the server and then removes the rows it sent. It reads all rows
 * first, and returns without a request when there is no connection or nothing is stored. Otherwise
 * it parses each row's data JSON into a ReportDataBean, fills a zero sourceAppID from
 * SourceAppConfig, and hands the list to NetworkImpl.report. Deletion happens in the request
 * callbacks under the DownloadDao2 class lock: on every success, and on failure only when
 * deleteOnFail is set.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRCollectionUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRGsonUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.DBReportDataBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.ReportDataBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.ResultDataBean;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.DownloadDao2;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.ReportDbContract;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IRequestCallback;
import com.ralbetec.jalnoren.wmrecommend.core.network.NetworkImpl;

import java.util.ArrayList;

/**
 * 描述：上报数据任务
 */
public final class ReportTask implements Runnable {
    public final ReportManager2 manager;
    /**
     * true:上报失败后删除数据
     */
    public final boolean deleteOnFail;

    public ReportTask(ReportManager2 manager, boolean deleteOnFail) {
        this.manager = manager;
        this.deleteOnFail = deleteOnFail;
    }

    @Override
    public void run() {
        // Rows are read before the network check, so the query runs even when the task then
        // returns without sending.
        ArrayList<DBReportDataBean> queryBeanList = DownloadDao2.getInstance().queryAllReports();
        //没网络不上报数据
        if (!NetworkUtils.isConnected(BBModuleManager.getContext().getApplicationContext())) {
            WMRLog.i("WMR_数据上报", "无网络，不上报数据");
            return;
        }
        //没有数据不上报数据
        if (WMRCollectionUtil.isEmpty(queryBeanList)) {
            WMRLog.i("WMR_数据上报", "无数据需要上报");
            return;
        }
        final ArrayList<ReportDataBean> beanList = new ArrayList<>();
        for (DBReportDataBean dataBean : queryBeanList) {
            // Parse errors are not caught in run, so one row with malformed data ends the whole
            // run before any request is made; a null data value yields a null bean.
            beanList.add(WMRGsonUtil.getGson().fromJson(dataBean.getData(), ReportDataBean.class));
        }
        //sourceAppID为0时补充appId
        for (ReportDataBean reportDataBean : beanList) {
            // Example: a row stored with sourceAppID 0 is sent with the current SourceAppConfig
            // id, and a non-zero id is sent unchanged; the stored row is not rewritten.
            if (reportDataBean.getSourceAppID() == 0) {
                reportDataBean.setSourceAppID(SourceAppConfig.getInstance().sourceAppId);
            }
        }

        // The payload is logged after the sourceAppID fill, so the log shows what is actually
        // sent.
        WMRLog.i("WMR_数据上报", "需要上报数据:" + WMRGsonUtil.getGson().toJson(beanList));

        NetworkImpl.getInstance().report(beanList, new IRequestCallback() {
            @Override
            public void success(ResultDataBean response) {
                WMRLog.i("WMR_数据上报", "上报数据成功");
                DownloadDao2.getInstance();
                synchronized (DownloadDao2.class) {
                    try {
                        // On success the rows that were read and sent are deleted by identifier,
                        // under the same DownloadDao2.class lock as the insert and update tasks;
                        // rows inserted while the request was in flight stay for a later run.
                        for (DBReportDataBean dataBean : queryBeanList) {
                            // Each row is deleted by its own call, so an exception midway leaves
                            // the remaining rows stored, and those are sent again on a later run.
                            BBModuleManager.getContext().getContentResolver()
                                    .delete(ReportDbContract.getInstance().reportUri, "identifier = ?",
                                            new String[]{dataBean.getIdentifier()});
                        }
                        WMRLog.i("WMR_数据上报", "删除数据成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                        WMRLog.i("WMR_数据上报", "删除数据失败");
                    }
                }
            }

            @Override
            public void fail(String msg) {
                WMRLog.i("WMR_数据上报", "上报数据失败:" + msg);
                // With deleteOnFail false the rows stay stored, so a later run can send them
                // again; with it set only the rows that were read are deleted.
                if (deleteOnFail) {
                    DownloadDao2.getInstance();
                    synchronized (DownloadDao2.class) {
                        try {
                            for (DBReportDataBean dataBean : queryBeanList) {
                                BBModuleManager.getContext().getContentResolver()
                                        .delete(ReportDbContract.getInstance().reportUri, "identifier = ?",
                                                new String[]{dataBean.getIdentifier()});
                            }
                            WMRLog.i("WMR_数据上报", "删除数据成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                            WMRLog.i("WMR_数据上报", "删除数据失败");
                        }
                    }
                }
            }
        });
    }
}
