/*
 * Contract for reporting one in-app order receipt to the server, with the outcome delivered
 * through the callback.
 */
package com.ralbetec.android.pay.library.mvp;

import com.ralbetec.android.pay.library.bean.ReportInAppOrderBean;

public interface IReportInAppOrderModel {

    void reportInAppOrder(boolean isDevelop, ReportInAppOrderBean payOrder, IReportInAppOrderCallback reportStatusCallback);
}
