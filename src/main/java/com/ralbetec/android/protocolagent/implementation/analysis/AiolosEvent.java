/*
 * Lists the analytics events, each pairing the code sent with the event with a readable
 * category|action name.
 */
package com.ralbetec.android.protocolagent.implementation.analysis;

/**
 *
 * 埋点事件
 *
 */
public enum AiolosEvent {

    // 基础-进入应用
    PY_BEGIN_APP("begin_app", "基础|进入应用"),
    // 基础-进入主页
    PY_BEGIN_HOME_PAGE("begin_homepage", "基础|进入主页"),

    // 上课-点击课程
    PY_CHOOSE_COURSE("choose_course", "上课|点击课程"),
    // 上课-进入课程
    PY_BEGIN_COURSE("begin_course", "上课|进入课程"),
    // 上课-弹窗录音授权提醒
    PY_BEGIN_RECORD_AUTH("begin_record_auth", "上课|弹窗录音授权提醒"),
    // 上课-录音授权结果
    PY_RECORD_AUTH_RESULT("record_auth_result", "上课|录音授权结果"),
    // 上课-完成课程
    PY_FINISH_COURSE("finish_course", "上课|完成课程"),
    // 上课-解锁课程
    PY_UNLOCK_COURSE("unlock_course", "上课|解锁课程");



    /**
     * The code string that AiolosAnalysisRouteService compares against incoming calls.
     */
    private final String eventCode;

    /**
     * A readable name, with category and action separated by a vertical bar.
     */
    private final String eventName;

    AiolosEvent(String eventCode, String eventName) {

        this.eventCode = eventCode;
        this.eventName = eventName;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Prints both fields: for example, PY_BEGIN_APP gives AiolosEvent{eventCode='begin_app',
     * eventName=...} with its name in place of the dots.
     */
    @Override
    public String toString() {
        return "AiolosEvent{" +
                "eventCode='" + eventCode + '\'' +
                ", eventName='" + eventName + '\'' +
                '}';
    }
}
