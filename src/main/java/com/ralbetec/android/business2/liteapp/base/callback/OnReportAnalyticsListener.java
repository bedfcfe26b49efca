/*
 * Passes an analytics event key and its raw parameter map to the host.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

import java.util.Map;

public interface OnReportAnalyticsListener {
    void onReportEvent(String eventKey, Map eventParams);
}
