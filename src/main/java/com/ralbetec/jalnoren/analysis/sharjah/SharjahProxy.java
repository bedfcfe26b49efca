/*
 * Default reporting backend. Both methods make sure an event map exists, add an isDebug entry,
 * turn the optional pageInfo array into a PagePathDataEntry, log the event and hand it to a
 * reporting helper. When a page path exists the event goes to EventAssistHelper, otherwise to
 * BaseSharjahAssistHelper, and isImmediate picks the immediate or normal call of that helper. The
 * timed method also passes createTime unchanged and converts playTime from milliseconds to whole
 * seconds.
 */
package com.ralbetec.jalnoren.analysis.sharjah;

import com.ralbetec.android.analysis.helper.BaseSharjahAssistHelper;
import com.ralbetec.android.analysis.helper.EventAssistHelper;
import com.ralbetec.android.analysis.sharjah.bean.PagePathDataEntry;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 中台统计代理类的实现
 */
public class SharjahProxy implements ISharjahProxy {

    /**
     * playTime以毫秒传入，上报时换算为秒
     */
    @Override
    public void reportEventWithTime(String eventName, String[] pageInfo, long createTime, long playTime,
                                    Map<String, String> eventData, boolean isImmediate) {
        // A null map is replaced so the isDebug entry can always be added; a map that is passed in
        // is changed in place, so the caller's map still holds the entry after the call.
        if (eventData == null) {
            eventData = new HashMap<>();
        }
        // isDebug is 1 when BBHelper.isExternalStorageEnabled() returns true and 0 otherwise; it
        // is added before logging, so the log shows it too.
        eventData.put("isDebug", BBHelper.isExternalStorageEnabled() ? "1" : "0");
        PagePathDataEntry pathDataEntry = null;
        // An empty array counts as no page info. Elements are read by position: {"home", "list"}
        // sets sectionCode to home and pageCode to list and leaves areaCode unset, and any element
        // past the third is ignored.
        if (pageInfo != null && pageInfo.length > 0) {
            pathDataEntry = new PagePathDataEntry();
            if (pageInfo.length > 2) {
                pathDataEntry.setAreaCode(pageInfo[2]);
            }
            if (pageInfo.length > 1) {
                pathDataEntry.setPageCode(pageInfo[1]);
            }
            pathDataEntry.setSectionCode(pageInfo[0]);
        }

        LogUtil.printBorder().printInfo("SharjahAnalysis", "中台统计:recordEventWidthTime", eventName, pageInfo,
                "createTime:" + createTime, "playTime:" + playTime, eventData);
        if (pathDataEntry != null) {
            if (isImmediate) {
                // toSeconds truncates, so 1500 ms is sent as 1 and 999 ms as 0.
                EventAssistHelper.customEventsImmediateReportWithTime(eventName, pathDataEntry, null, false, createTime, (int) TimeUnit.MILLISECONDS.toSeconds(playTime), eventData);
            } else {
                EventAssistHelper.customEventsReportWithTime(eventName, pathDataEntry, null, false, createTime, (int) TimeUnit.MILLISECONDS.toSeconds(playTime), eventData);
            }
        } else {
            if (isImmediate) {
                BaseSharjahAssistHelper.customEventsImmediateReportWithTime(eventName, false, false, createTime, (int) TimeUnit.MILLISECONDS.toSeconds(playTime), eventData);
            } else {
                BaseSharjahAssistHelper.customEventsReportWithTime(eventName, false, false, createTime, (int) TimeUnit.MILLISECONDS.toSeconds(playTime), eventData);
            }
        }
    }

    @Override
    public void reportEvent(String eventName, String[] pageInfo,
                            Map<String, String> eventData, boolean isImmediate) {
        if (eventData == null) {
            eventData = new HashMap<>();
        }

        eventData.put("isDebug", BBHelper.isExternalStorageEnabled() ? "1" : "0");
        LogUtil.printBorder().printInfo("SharjahAnalysis", "中台统计:recordEvent", eventName, pageInfo, eventData);
        PagePathDataEntry pathDataEntry = null;
        if (pageInfo != null && pageInfo.length > 0) {
            pathDataEntry = new PagePathDataEntry();
            if (pageInfo.length > 2) {
                pathDataEntry.setAreaCode(pageInfo[2]);
            }
            if (pageInfo.length > 1) {
                pathDataEntry.setPageCode(pageInfo[1]);
            }
            pathDataEntry.setSectionCode(pageInfo[0]);
        }
        if (pathDataEntry != null) {
            if (isImmediate) {
                EventAssistHelper.customEventsImmediateReport(eventName, pathDataEntry, null, eventData);
            } else {
                EventAssistHelper.customEventsReport(eventName, pathDataEntry, null, eventData);
            }
        } else {
            if (isImmediate) {
                BaseSharjahAssistHelper.customEventsImmediateReport(eventName, false, eventData);
            } else {
                BaseSharjahAssistHelper.customEventsReport(eventName, false, eventData);
            }
        }
    }
}
