/*
 * Each report is built as a fresh string map and goes through the private send step to the host's
 * analytics hook. Send layers the map in a fixed order: the bean's id, report id and name first,
 * then the data stored by setReportData for that id, then the method's own values. On a key clash
 * the report's own values therefore win over stored data, and stored data wins over the bean
 * fields. The stored data is kept per game id in a concurrent map, and destroy empties it.
 */
package com.ralbetec.android.game.manager.report;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mini-program engine's reports. Each report goes to the host's analytics listener
 * (BBGame.reportAnalytics) under the name of the engine method it comes from, with the
 * mini-program's id, report id and name, the extra data the host stored for that mini-program
 * (setReportData) and the report's own values.
 */
public class ReportManager {
    private static final String TAG = "自研--ReportManager";

    /**
     * Extra data per game id, added to every report of that mini-program.
     */
    private final Map<String, Map<String, String>> reportData = new ConcurrentHashMap<>();

    /**
     * A null key is ignored and null values drop that id's stored data. Otherwise a copy is kept,
     * so later changes to the caller's map do not reach reports.
     */
    public void setReportData(String key, Map<String, String> values) {
        if (key == null) {
            return;
        }
        if (values == null) {
            reportData.remove(key);
        } else {
            reportData.put(key, new HashMap<>(values));
        }
    }

    public void upError(SimpleGameBean gameBean, String errorCode, String errorMsg) {
        Map<String, String> values = new HashMap<>();
        values.put("errorCode", errorCode);
        values.put("errorMsg", errorMsg);
        send("upError", gameBean, values);
    }

    /**
     * No bean is passed, so this report carries no ids or stored data. Both flags arrive as the
     * strings "true" or "false".
     */
    public void upError(boolean isGameLoadTimeOut, boolean isGameForceUpdateStartGameTimeOut) {
        Map<String, String> values = new HashMap<>();
        values.put("isGameLoadTimeOut", String.valueOf(isGameLoadTimeOut));
        values.put("isGameForceUpdateStartGameTimeOut", String.valueOf(isGameForceUpdateStartGameTimeOut));
        send("upError", null, values);
    }

    /**
     * The caller's event becomes the report name, and no bean is attached.
     */
    public void upUmeng(String event, String label, String errorMessage) {
        Map<String, String> values = new HashMap<>();
        values.put("label", label);
        values.put("errorMessage", errorMessage);
        send(event, null, values);
    }

    public void eventPortPlayTime(SimpleGameBean gameBean, long startTime, long currentTime) {
        Map<String, String> values = new HashMap<>();
        values.put("startTime", String.valueOf(startTime));
        // Duration is derived rather than passed. For example, start 1000 and current 4500 give
        // "3500". Nothing checks the order, so a current time below the start gives a negative
        // value.
        values.put("duration", String.valueOf(currentTime - startTime));
        send("eventPortPlayTime", gameBean, values);
    }

    public void eventPortStart(SimpleGameBean gameBean, long startTime, long costTime, String status, String errorMsg, Map<String, String> params) {
        Map<String, String> values = timed(startTime, costTime, status, errorMsg);
        // Params are added after the timed values, so a param named "status" or "costTime"
        // replaces the one built from the arguments.
        if (params != null) {
            values.putAll(params);
        }
        send("eventPortStart", gameBean, values);
    }

    public void eventPortOperate(SimpleGameBean gameBean, String type, String data) {
        Map<String, String> values = new HashMap<>();
        values.put("type", type);
        values.put("data", data);
        send("eventPortOperate", gameBean, values);
    }

    /**
     * The report name is whatever the caller passes, so custom reports share the id and
     * stored-data enrichment of the fixed ones.
     */
    public void eventReportCustom(SimpleGameBean gameBean, String event, Map<String, String> params) {
        Map<String, String> values = new HashMap<>();
        if (params != null) {
            values.putAll(params);
        }
        send(event, gameBean, values);
    }

    public void eventReportDownload(SimpleGameBean gameBean, long startTime, long costTime, String status, String errorMsg) {
        send("eventReportDownload", gameBean, timed(startTime, costTime, status, errorMsg));
    }

    /**
     * The game id travels as a plain value with no bean, so reportId, name and stored data are not
     * added.
     */
    public void eventReportWebviewSize(String gameId, String width, String height) {
        Map<String, String> values = new HashMap<>();
        values.put("gameId", gameId);
        values.put("width", width);
        values.put("height", height);
        send("eventReportWebviewSize", null, values);
    }

    public void eventPortGameError(SimpleGameBean gameBean, String errorCode, String errorMsg) {
        Map<String, String> values = new HashMap<>();
        values.put("errorCode", errorCode);
        values.put("errorMsg", errorMsg);
        send("eventPortGameError", gameBean, values);
    }

    /**
     * Reports sent afterwards still go out, only without stored extras.
     */
    public void destroy() {
        reportData.clear();
    }

    /**
     * This step is shared by the start and download reports. Times become decimal strings, and a
     * null status or errorMsg is kept as a null value, which HashMap allows.
     */
    private Map<String, String> timed(long startTime, long costTime, String status, String errorMsg) {
        Map<String, String> values = new HashMap<>();
        values.put("startTime", String.valueOf(startTime));
        values.put("costTime", String.valueOf(costTime));
        values.put("status", status);
        values.put("errorMsg", errorMsg);
        return values;
    }

    private void send(String event, SimpleGameBean gameBean, Map<String, String> values) {
        Map<String, String> map = new HashMap<>();
        if (gameBean != null) {
            map.put("gameId", gameBean.getGameId());
            map.put("reportId", gameBean.getReportId());
            map.put("name", gameBean.getName());
            // Stored data is looked up by the bean's game id only when a bean is given, so reports
            // without a bean never get it.
            Map<String, String> stored = reportData.get(gameBean.getGameId());
            if (stored != null) {
                map.putAll(stored);
            }
        }
        // Put last so the caller's values override both the bean fields and the stored data.
        map.putAll(values);
        L.d(TAG, event + " " + map);
        // The log line above shows exactly the map the host receives.
        BBGame.getInstance().reportAnalytics(event, map);
    }
}
