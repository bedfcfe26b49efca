/*
 * Callbacks for an upload's outcome. In the presenter, submitFail passes isDid true only for
 * specific server error codes, and false for every other failure.
 */
package com.ralbetec.android.pay.library.mvp;

import com.ralbetec.android.pay.library.bean.ReportInAppOrderBean;

public interface IReportInAppOrderCallback {
    /**
     * 状态上报成功回调
     */
    void submitSuccess(ReportInAppOrderBean payOrder);

    /**
     * 状态上报失败回调
     */
    void submitFail(boolean isDid, ReportInAppOrderBean payOrder);
}
