/*
 * The contract every analysis module implements. It covers three setup and teardown calls, Context
 * callbacks for start, stop, pause and resume, page start and end by name, and five eventPot
 * overloads.
 */
package com.ralbetec.android.analysis.interfaces;

import android.content.Context;

import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;

import java.util.Map;

/**
 * 统计模块的公共接口，BBAnalysis把每个调用分发给注册的模块
 */
public interface IBBAnalysis {

    /**
     * initModule may throw any checked exception, so callers must catch or declare Exception.
     */
    void initModule(IAnalysisModuleInfo analysisModuleInfoBean) throws Exception;

    void aftInit();

    void destroyModule();

    void onStart(Context context);

    void onStop(Context context);

    void onPause(Context context);

    void onResume(Context context);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    /**
     * Every eventPot overload ends in a varargs of AnalysisModuleTypeMode. The helpers in this
     * package pass exactly one mode when they call BBAnalysis.eventPot.
     */
    void eventPot(String event, AnalysisModuleTypeMode... module);

    void eventPot(String event, String label, AnalysisModuleTypeMode... module);

    void eventPot(String event, String label, String des, AnalysisModuleTypeMode... module);

    void eventPot(String event, Map<String, String> map, AnalysisModuleTypeMode... module);

    void eventPot(String event, String label, String des, int duration, AnalysisModuleTypeMode... module);
}
