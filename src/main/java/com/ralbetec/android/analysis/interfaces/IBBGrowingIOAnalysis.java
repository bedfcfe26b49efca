/*
 * Declares one analysis module's contract on top of IBBAnalysis. Every lifecycle, page and
 * eventPot method it overrides gets a default body that only calls L.f with the "bb_growingio" tag
 * and a fixed text. None of those defaults uses its arguments, so implementers only have to supply
 * the abstract members. Those members set variables either one typed value at a time or as a
 * JSONObject batch, set or clear a user id, and send named events with optional JSONObject
 * properties.
 */
package com.ralbetec.android.analysis.interfaces;

import android.content.Context;

import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.base.util.L;

import java.util.Map;

import org.json.JSONObject;

public interface IBBGrowingIOAnalysis extends IBBAnalysis {

    /**
     * onStart
     */
    @Override
    default void onStart(Context activity) {
        L.f("bb_growingio", "onStart 空实现");
    }

    /**
     * onStop
     */
    @Override
    default void onStop(Context activity) {
        L.f("bb_growingio", "onStart 空实现");
    }

    /**
     * onPause
     */
    @Override
    default void onPause(Context activity) {
        L.f("bb_growingio", "onPause 空实现");
    }

    /**
     * onResume
     */
    @Override
    default void onResume(Context activity) {
        L.f("bb_growingio", "onResume 空实现");
    }

    /**
     * 统计页面开始(需要配合页面统计)
     *
     * @param pageName 页码名称
     */
    @Override
    default void onPageStart(String pageName) {
        L.f("bb_growingio", "onPageStart 空实现");
    }

    /**
     * 统计页面结束(需要配合页面统计)
     *
     * @param pageName 页面名称
     */
    @Override
    default void onPageEnd(String pageName) {
        L.f("bb_growingio", "onPageEnd 空实现");
    }

    /**
     * 打点事件
     */
    @Override
    default void eventPot(String eventId, String secondEventId, AnalysisModuleTypeMode... modes) {
        L.f("bb_growingio", "eventPot( String code, String secondCode) 空实现");
    }

    /**
     * 打点事件
     */
    @Override
    default void eventPot(String eventId, String module, String category, AnalysisModuleTypeMode... modes) {
        L.f("bb_growingio", "eventPot( String code, String msg1, String msg2) 空实现");
    }

    /**
     * 打点事件
     */
    @Override
    default void eventPot(String eventId, Map<String, String> map, AnalysisModuleTypeMode... modes) {
        L.f("bb_growingio", "eventPot(String code, Map<String, String> params) 空实现");
    }

    /**
     * 打点事件
     */
    @Override
    default void eventPot(String eventId, String module, String category, int mode, AnalysisModuleTypeMode... modes) {
        L.f("bb_growingio", "eventPot( String code, String msg1, String msg2, int duration) 空实现");
    }

    /**
     * The compiler picks among the three scalar overloads by static type. setEvar("k", 5) binds to
     * the Number version through autoboxing, and setEvar("k", true) binds to the boolean one. The
     * JSONObject overload carries several variables in one call.
     */
    void setEvar(String channel, String value);

    void setEvar(String channel, Number value);

    void setEvar(String channel, boolean value);

    void setEvar(JSONObject variables);

    void setUserId(String userId);

    /**
     * setPeopleVariable has the same overload set as setEvar, so the same choice of overload for a
     * given literal applies.
     */
    void setPeopleVariable(String tag, Number value);

    void setPeopleVariable(String tag, String value);

    void setPeopleVariable(String tag, boolean value);

    void setPeopleVariable(JSONObject variables);

    void setVisitor(JSONObject variables);

    void clearUserId();

    /**
     *  设置埋点的事件编号
     */
    void track(String event);

    void track(String event, JSONObject properties);

}
