/*
 * Routes custom events to the Sharjah analysis module registered in BBAnalysis. Every public
 * method first calls getSharjahAnalysis, which repeats the lookup on each call instead of caching
 * the module, so a module registered or removed later takes effect on the next event. When the
 * lookup gives nothing usable, the method returns without reporting and without telling the
 * caller. The overloads differ only in which arguments they carry, and each passes its arguments
 * unchanged and in the same order to the module method of the same name.
 */
package com.ralbetec.android.analysis.helper;

import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;

import java.util.Map;

/**
 * 中台统计的静态入口：把自定义事件交给BBAnalysis里注册的中台统计模块。
 * 模块未注册时事件不上报。
 */
public class BaseSharjahAssistHelper {

    /**
     * BBAnalysis中以"analysis_sharjah"注册的模块，未注册时为null
     */
    protected static IBBSharjahAnalysis getSharjahAnalysis() {
        // Looks the module up by the string that the enum pairs with SHARJAH.
        IBBAnalysis analysis = BBAnalysis.getInstance().getModuleInfo(AnalysisModuleTypeMode.SHARJAH.getValue());
        // The instanceof test covers two cases in one step: a null lookup result fails it, and so
        // does a module registered under this name that does not implement IBBSharjahAnalysis.
        // Both cases give null instead of a ClassCastException.
        return analysis instanceof IBBSharjahAnalysis ? (IBBSharjahAnalysis) analysis : null;
    }

    /**
     * Overloads with videoId forward it, and overloads without it call the module overload that
     * has no video id. The overload a caller picks, not a sentinel value, decides whether an id is
     * sent.
     */
    public static void customEventsReport(String pageType, int videoId, boolean bLogin, Map<String, String> map) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        // Without a module the call is dropped, and nothing is thrown or returned.
        if (analysis != null) {
            analysis.customEventsReport(pageType, videoId, bLogin, map);
        }
    }

    public static void customEventsReport(String pageType, boolean bLogin, Map<String, String> map) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsReport(pageType, bLogin, map);
        }
    }

    public static void customEventsImmediateReport(String pageType, int videoId, boolean bLogin, Map<String, String> map) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsImmediateReport(pageType, videoId, bLogin, map);
        }
    }

    public static void customEventsImmediateReport(String pageType, boolean bLogin, Map<String, String> map) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsImmediateReport(pageType, bLogin, map);
        }
    }

    /**
     * This is the only overload in this class that has neither a video id nor the bLogin flag.
     */
    public static void customEventsImmediateReport(String pageType, Map<String, String> map) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsImmediateReport(pageType, map);
        }
    }

    /**
     * @param start    事件开始时间，毫秒
     * @param keepTime 持续时长，秒
     */
    public static void customEventsReportWithTime(String pageType, int videoId, boolean bLogin, boolean login,
                                                  long start, int keepTime, Map<String, String> extra) {
        // bLogin and login are separate parameters and are forwarded as given. start and keepTime
        // are not converted here, so the caller must already pass milliseconds and seconds.
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsReportWithTime(pageType, videoId, bLogin, login, start, keepTime, extra);
        }
    }

    public static void customEventsReportWithTime(String pageType, boolean bLogin, boolean login,
                                                  long start, int keepTime, Map<String, String> extra) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsReportWithTime(pageType, bLogin, login, start, keepTime, extra);
        }
    }

    public static void customEventsImmediateReportWithTime(String pageType, int videoId, boolean bLogin, boolean login,
                                                           long start, int keepTime, Map<String, String> extra) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsImmediateReportWithTime(pageType, videoId, bLogin, login, start, keepTime, extra);
        }
    }

    public static void customEventsImmediateReportWithTime(String pageType, boolean bLogin, boolean login,
                                                           long start, int keepTime, Map<String, String> extra) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customEventsImmediateReportWithTime(pageType, bLogin, login, start, keepTime, extra);
        }
    }
}
