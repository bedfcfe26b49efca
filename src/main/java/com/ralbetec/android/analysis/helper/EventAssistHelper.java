/*
 * Adds page-path variants of the Sharjah custom events. In place of the base class's login flags,
 * each method takes a current page and an operated page as PagePathDataEntry objects. It uses the
 * inherited getSharjahAnalysis, so it shares that per-call lookup and the silent drop when no
 * usable module is registered. Static methods are inherited, so calls made through
 * EventAssistHelper can also reach the base overloads of the same names. The compiler picks one by
 * argument types: (String, boolean, Map) resolves to the base customEventsReport, and (String,
 * PagePathDataEntry, PagePathDataEntry, Map) resolves to the one here.
 */
package com.ralbetec.android.analysis.helper;

import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.bean.PagePathDataEntry;

import java.util.Map;

/**
 * 带页面路径的中台统计自定义事件：交给BBAnalysis中注册的中台统计模块，模块未注册时不上报。
 */
public class EventAssistHelper extends BaseSharjahAssistHelper {

    /**
     * curPage and operatePage are passed on as the same objects, without a null check. Any
     * handling of a null page is left to the module.
     */
    public static void customEventsReport(String pageType, int videoId, PagePathDataEntry curPage,
                                          PagePathDataEntry operatePage, Map<String, String> map) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsReport(pageType, videoId, curPage, operatePage, map);
        }
    }

    public static void customEventsReport(String pageType, PagePathDataEntry curPage,
                                          PagePathDataEntry operatePage, Map<String, String> map) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsReport(pageType, curPage, operatePage, map);
        }
    }

    /**
     * Matches the customEventsReport overload above in arguments and only calls the module's
     * immediate-report method instead.
     */
    public static void customEventsImmediateReport(String pageType, int videoId, PagePathDataEntry curPage,
                                                   PagePathDataEntry operatePage, Map<String, String> map) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsImmediateReport(pageType, videoId, curPage, operatePage, map);
        }
    }

    public static void customEventsImmediateReport(String pageType, PagePathDataEntry curPage,
                                                   PagePathDataEntry operatePage, Map<String, String> map) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsImmediateReport(pageType, curPage, operatePage, map);
        }
    }

    /**
     * @param start    事件开始时间，毫秒
     * @param keepTime 持续时长，秒
     */
    public static void customEventsReportWithTime(String pageType, int videoId, PagePathDataEntry curPage,
                                                  PagePathDataEntry operatePage, boolean login, long start,
                                                  int keepTime, Map<String, String> extra) {
        // Unlike the base WithTime overloads, these carry a single login flag, and the two page
        // entries take the place of bLogin. start and keepTime pass through unconverted.
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsReportWithTime(pageType, videoId, curPage, operatePage, login, start, keepTime, extra);
        }
    }

    public static void customEventsReportWithTime(String pageType, PagePathDataEntry curPage,
                                                  PagePathDataEntry operatePage, boolean login, long start,
                                                  int keepTime, Map<String, String> extra) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsReportWithTime(pageType, curPage, operatePage, login, start, keepTime, extra);
        }
    }

    /**
     * This overload differs from the one below only in passing videoId. Both forward the same page
     * entries, flag, times and extra map.
     */
    public static void customEventsImmediateReportWithTime(String pageType, int videoId, PagePathDataEntry curPage,
                                                           PagePathDataEntry operatePage, boolean login, long start,
                                                           int keepTime, Map<String, String> extra) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsImmediateReportWithTime(pageType, videoId, curPage, operatePage, login, start,
                    keepTime, extra);
        }
    }

    public static void customEventsImmediateReportWithTime(String pageType, PagePathDataEntry curPage,
                                                           PagePathDataEntry operatePage, boolean login, long start,
                                                           int keepTime, Map<String, String> extra) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsImmediateReportWithTime(pageType, curPage, operatePage, login, start, keepTime,
                    extra);
        }
    }
}
