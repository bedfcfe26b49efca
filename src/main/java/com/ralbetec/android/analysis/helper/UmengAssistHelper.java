/*
 * Static entry for Umeng analysis. The four eventPot overloads hand the event to
 * BBAnalysis.eventPot with UMENG as the only module selector. onResume and onPause look the module
 * up by UMENG's value on each call and forward the Context when a module is found. No type check
 * is needed here, because onResume and onPause are declared on IBBAnalysis itself.
 */
package com.ralbetec.android.analysis.helper;

import android.content.Context;

import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAnalysis;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;

import java.util.Map;

/**
 * 友盟统计的静态入口：事件点经BBAnalysis只分发给以"analysis_umeng"注册的模块，模块未注册时不上报。
 */
public class UmengAssistHelper {

    public static void eventPot(String code) {
        BBAnalysis.getInstance().eventPot(code, AnalysisModuleTypeMode.UMENG);
    }

    public static void eventPot(String code, String label) {
        BBAnalysis.getInstance().eventPot(code, label, AnalysisModuleTypeMode.UMENG);
    }

    public static void eventPot(String code, String label, String des) {
        BBAnalysis.getInstance().eventPot(code, label, des, AnalysisModuleTypeMode.UMENG);
    }

    public static void eventPot(String code, Map<String, String> params) {
        BBAnalysis.getInstance().eventPot(code, params, AnalysisModuleTypeMode.UMENG);
    }

    public static void onResume(Context context) {
        IBBAnalysis analysis = BBAnalysis.getInstance().getModuleInfo(AnalysisModuleTypeMode.UMENG.getValue());
        if (analysis != null) {
            analysis.onResume(context);
        }
    }

    public static void onPause(Context context) {
        IBBAnalysis analysis = BBAnalysis.getInstance().getModuleInfo(AnalysisModuleTypeMode.UMENG.getValue());
        if (analysis != null) {
            analysis.onPause(context);
        }
    }
}
