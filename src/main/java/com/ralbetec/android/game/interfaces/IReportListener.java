/*
 * Sink through which the engine reports logs, errors and analytics events; every method returns
 * void, so callers get no answer back.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;
import java.util.Map;

/**
 * The engine's reports: errors, logs and analytics events about a mini-program.
 */
public interface IReportListener {

    void saveLog(String tag, String msg);

    /**
     * Overload that logs an exception under the tag instead of text.
     */
    void saveLog(String tag, Exception e);

    void clearLog();

    void upError(SimpleGameBean gameBean, String errorCode, String errorMsg);

    /**
     * The played span is the gap between the two times given.
     */
    void eventPortPlayTime(SimpleGameBean gameBean, long startTime, long currentTime);

    void eventPortStart(SimpleGameBean gameBean, long startTime, long costTime, String status, String errorMsg);

    /**
     * Same as the overload above, plus a map of extra values.
     */
    void eventPortStart(SimpleGameBean gameBean, long startTime, long costTime, String status, String errorMsg, Map<String, String> values);

    void setReportData(String key, Map<String, String> values);

    void eventPortOperate(SimpleGameBean gameBean, String type, String data);

    void eventReportCustom(SimpleGameBean gameBean, String event, Map<String, String> values);

    void eventReportDownload(SimpleGameBean gameBean, long startTime, long costTime, String status, String errorMsg);

    /**
     * Width and height arrive as strings, keyed by gameId rather than a SimpleGameBean.
     */
    void eventReportWebviewSize(String gameId, String width, String height);

    /**
     * Overload carrying no game, only two timeout flags.
     */
    void upError(boolean isGameLoadTimeOut, boolean isGameForceUpdateStartGameTimeOut);

    void upUmeng(String event, String label, String errorMessage);

    void upLog();

    void reportAnalytics(String event, Map<String, String> data);

    void eventPortGameError(SimpleGameBean gameBean, String errorCode, String errorMsg);
}
