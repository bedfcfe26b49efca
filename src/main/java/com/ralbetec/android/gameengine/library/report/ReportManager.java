/*
 * Builds flat string maps for the host's analytics. Each report method fills in its own values and
 * hands them to send. Send layers game identity, the host-stored data for that game, those values
 * and any caller params, and each later layer overwrites keys from earlier ones. The per-game data
 * lives in a concurrent map, so it can be written and read from different threads.
 */
package com.ralbetec.android.gameengine.library.report;

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.library.BBGameEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game engine's reports. Each report goes to the host's analytics listener
 * (BBGameEngine.reportAnalytics) under the name of the facade method it comes from, with the
 * game's id, ident and title, the extra data the host stored for that game (setReportData) and
 * the report's own values.
 */
public class ReportManager {

    /**
     * Extra data per game id, added to every report of that game.
     */
    private final Map<String, Map> reportData = new ConcurrentHashMap<>();

    public Map getReportData(String gameId) {
        // ConcurrentHashMap rejects null keys, so a null id returns null here instead of reaching
        // the map.
        if (gameId == null) {
            return null;
        }
        return reportData.get(gameId);
    }

    /**
     * A null map drops the game's stored data; otherwise a copy is kept, so later changes to the
     * caller's map don't reach reports.
     */
    public void putReportData(String gameId, Map params) {
        if (gameId == null) {
            return;
        }
        if (params == null) {
            reportData.remove(gameId);
        } else {
            reportData.put(gameId, new HashMap(params));
        }
    }

    /**
     * 游戏下载（BBGameEngine.eventPortGameDownload）
     */
    public void reportPlayEvent(GameInfoBean gameInfo, long timestamp, long duration, String name, String desc, Map params) {
        send("eventPortGameDownload", gameInfo, timed(timestamp, duration, name, desc), params);
    }

    /**
     * 游戏页打开（BBGameEngine.eventPortGamePageStart）
     */
    public void reportExitEvent(GameInfoBean gameInfo, long timestamp, long duration, String name, String desc, Map params) {
        send("eventPortGamePageStart", gameInfo, timed(timestamp, duration, name, desc), params);
    }

    /**
     * 游戏启动（BBGameEngine.eventPortStart）
     */
    public void reportStopEvent(GameInfoBean gameInfo, long timestamp, long duration, String name, String desc, Map params) {
        send("eventPortStart", gameInfo, timed(timestamp, duration, name, desc), params);
    }

    /**
     * 游戏时长（BBGameEngine.eventPortPlayTime）
     */
    public void eventPortPlayTime(GameInfoBean gameInfo, long startTime, long duration) {
        // Start time and duration go out as decimal strings, so a duration of 60000 becomes
        // "60000"; no caller params are merged into this report.
        Map<String, String> values = new HashMap<>();
        values.put("startTime", String.valueOf(startTime));
        values.put("duration", String.valueOf(duration));
        send("eventPortPlayTime", gameInfo, values, null);
    }

    /**
     * 加载页操作（BBGameEngine.eventPortLoadingPageOperate）
     */
    public void reportEvent(GameInfoBean gameInfo, String eventCode, Map params) {
        // The event code goes in as given, even null, since HashMap accepts null values; caller
        // params may overwrite it.
        Map<String, String> values = new HashMap<>();
        values.put("eventCode", eventCode);
        send("eventPortLoadingPageOperate", gameInfo, values, params);
    }

    /**
     * 游戏错误（BBGameEngine.eventPortGameError）
     */
    public void reportGameEvent(GameInfoBean gameInfo, String gameError, String errorInfo) {
        Map<String, String> values = new HashMap<>();
        values.put("gameError", gameError);
        values.put("errorInfo", errorInfo);
        send("eventPortGameError", gameInfo, values, null);
    }

    /**
     * 游戏内操作（BBGameEngine.eventPortOperate）
     */
    public void reportError(GameInfoBean gameInfo, String operateInfo) {
        Map<String, String> values = new HashMap<>();
        values.put("operateInfo", operateInfo);
        send("eventPortOperate", gameInfo, values, null);
    }

    /**
     * 引擎 so 文件下载（BBGameEngine.eventPortSoDownload）
     */
    public void reportMessage(String type, String json) {
        Map<String, String> values = new HashMap<>();
        values.put("type", type);
        values.put("json", json);
        // No game info is passed, so this report carries only type and json and none of the
        // per-game stored data.
        send("eventPortSoDownload", null, values, null);
    }

    /**
     * Each number becomes a string, so a duration of 1500 becomes "1500"; name and desc go in as
     * given, null included.
     */
    private Map<String, String> timed(long timestamp, long duration, String name, String desc) {
        Map<String, String> values = new HashMap<>();
        values.put("timestamp", String.valueOf(timestamp));
        values.put("duration", String.valueOf(duration));
        values.put("name", name);
        values.put("desc", desc);
        return values;
    }

    private void send(String eventName, GameInfoBean gameInfo, Map<String, String> values, Map params) {
        Map<String, String> map = new HashMap<>();
        if (gameInfo != null) {
            map.put("gameId", gameInfo.id);
            map.put("ident", gameInfo.ident);
            map.put("title", gameInfo.packageTitle);
            // Stored data is applied after the three identity keys, so a stored "title" replaces
            // packageTitle in the report.
            Map stored = reportData.get(gameInfo.id);
            if (stored != null) {
                map.putAll(stored);
            }
        }
        // The order of putAll decides which value wins on a shared key. For example, stored
        // {"name":"a"}, values {"name":"b"} and params {"name":"c"} leave "name" as "c".
        map.putAll(values);
        if (params != null) {
            map.putAll(params);
        }
        BBGameEngine.getInstance().reportAnalytics(eventName, (Map) map);
    }
}
