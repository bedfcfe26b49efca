package com.ralbetec.android.config.library.report;

import com.ralbetec.android.config.library.bean.report.IReportBean;

/**
 * Counts shows and clicks of server-configured items and reports them.
 */
public interface IBBReport {

    void reportSystem(IReportBean bean);

    void reportSystemConfigByShow(String key);

    void reportSystemConfigByClick(String key);
}
