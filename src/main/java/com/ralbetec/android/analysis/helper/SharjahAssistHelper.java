/*
 * Static entry for Sharjah reporting beyond custom events, with two routes. eventPot calls go
 * through BBAnalysis.eventPot with SHARJAH as the only module selector, so lookup and dispatch
 * happen there. The other methods fetch the module through the inherited getSharjahAnalysis and
 * skip the call when it is null. getDeviceInitInfo is the only method here that returns a value,
 * and the audio report is the only one that rewrites an argument before passing it on.
 */
package com.ralbetec.android.analysis.helper;

import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 中台统计的静态入口：事件点经BBAnalysis分发给中台统计模块，其余上报直接交给该模块。
 * 模块未注册时不上报，getDeviceInitInfo返回null。
 */
public class SharjahAssistHelper extends BaseSharjahAssistHelper {

    /**
     * There is no local null check here, so BBAnalysis.eventPot decides what happens when the
     * module is missing.
     */
    public static void eventPot(String code, Map<String, String> params) {
        BBAnalysis.getInstance().eventPot(code, params, AnalysisModuleTypeMode.SHARJAH);
    }

    public static void eventPot(String code, String label) {
        BBAnalysis.getInstance().eventPot(code, label, AnalysisModuleTypeMode.SHARJAH);
    }

    public static void customReport(String pageName, Map<String, String> map) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.customReport(pageName, map);
        }
    }

    /**
     * 本地存储的设备初始化信息（json），模块未注册时为null
     */
    public static String getDeviceInitInfo() {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        // A null result can mean either that no usable module exists or that the module itself
        // returned null. Callers cannot tell these apart.
        return analysis != null ? analysis.getDeviceInitInfo() : null;
    }

    public static void loginAction(long userId, String type, int vipType, long registerTime, long lastTime) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.loginAction(userId, type, vipType, registerTime, lastTime);
        }
    }

    public static void submitToken(String pushToken, int platformType) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.submitToken(pushToken, platformType);
        }
    }

    /**
     * exts is forwarded as the caller's own map of strings, unlike the audio report below, which
     * converts its values.
     */
    public static void temporaryPlayVideoCountToReport(String appVer, String terminalUrn, String networkTpe, int topicUrn,
                                                       String courseUrn, String courseLevel, String courseName,
                                                       String loadSuccess, String fileSize, long loadTime,
                                                       String trafficConsumption, long startTime, int handle, int kind,
                                                       int speed, int exitType, int playTime, Map<String, String> exts) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            analysis.temporaryPlayVideoCountToReport(appVer, terminalUrn, networkTpe, topicUrn, courseUrn, courseLevel,
                    courseName, loadSuccess, fileSize, loadTime, trafficConsumption, startTime, handle, kind, speed,
                    exitType, playTime, exts);
        }
    }

    /**
     * exts的值按字符串上报
     */
    public static void temporaryPlayAudioCountToReport(String appVer, int level, String albumUrn, String audioUrn,
                                                       String audioName, String loadSuccess, long loadTime,
                                                       String trafficConsumption, long startTime, int playSpeedVal,
                                                       int pauseTime, int exitType, int playTime, Map<String, ?> exts) {
        IBBSharjahAnalysis analysis = getSharjahAnalysis();
        if (analysis != null) {
            // A null exts stays null rather than becoming an empty map, so the module receives
            // null.
            Map<String, String> params = null;
            if (exts != null) {
                params = new HashMap<>();
                for (Map.Entry<String, ?> entry : exts.entrySet()) {
                    // Values of any type become strings through String.valueOf: {"speed": 1.5,
                    // "tag": null} becomes {"speed": "1.5", "tag": "null"}. Keys are kept as they
                    // are, and because a new HashMap is built, the module receives this map rather
                    // than the caller's.
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            analysis.temporaryPlayAudioCountToReport(appVer, level, albumUrn, audioUrn, audioName, loadSuccess,
                    loadTime, trafficConsumption, startTime, playSpeedVal, pauseTime, exitType, playTime, params);
        }
    }
}
