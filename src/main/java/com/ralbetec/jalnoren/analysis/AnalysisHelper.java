/*
 * Static access point for the analysis platform modules and for two asynchrony switches. Each
 * getter looks up a module in ModuleManager by a fixed string key on every call. Callers such as
 * RecordEventImpl null-check the result before calling the getter a second time. The two flags let
 * other classes choose between a synchronous path and an asynchronous one: recordAsync for event
 * records, sharjahAsync for the Sharjah manager.
 */
package com.ralbetec.jalnoren.analysis;

import com.ralbetec.jalnoren.analysis.interfaces.IAiolosAnalysis;
import com.ralbetec.jalnoren.analysis.interfaces.IFirebaseAnalysis;
import com.ralbetec.jalnoren.analysis.interfaces.IGrowingIOAnalysis;
import com.ralbetec.jalnoren.analysis.interfaces.IHwAnalysis;
import com.ralbetec.jalnoren.analysis.interfaces.IUmengAnalysis;
import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.base.interfaces.ISharjahAnalysis;

public class AnalysisHelper {
    static AnalysisModule module = new AnalysisModule();
    /**
     * Package-private and not assigned in this class, so it stays false unless code in this
     * package sets it; false means synchronous handling.
     */
    static boolean recordAsync;
    static boolean sharjahAsync;

    /**
     * 自建Aiolos
     */
    public static IAiolosAnalysis getAiolosAnalysis() {
        return ModuleManager.getModule("aiolosAnalysis", IAiolosAnalysis.class);
    }

    public static IFirebaseAnalysis getFirebaseAnalysis() {
        return ModuleManager.getModule("firebaseAnalysis", IFirebaseAnalysis.class);
    }

    public static IGrowingIOAnalysis getGrowingIOAnalysis() {
        return ModuleManager.getModule("growingioAnalysis", IGrowingIOAnalysis.class);
    }

    public static IHwAnalysis getHwAnalysis() {
        return ModuleManager.getModule("hwAnalysis", IHwAnalysis.class);
    }

    public static ISharjahAnalysis getSharjahAnalysis() {
        return ModuleManager.getModule("sharjahAnalysis", ISharjahAnalysis.class);
    }

    public static IUmengAnalysis getUmengAnalysis() {
        return ModuleManager.getModule("umengAnalysis", IUmengAnalysis.class);
    }

    /**
     * 是否异步发送统计事件
     */
    public static boolean isRecordAsync() {
        return recordAsync;
    }

    /**
     * 是否异步发送ShardahEvent
     */
    public static boolean isSharjahAsync() {
        return sharjahAsync;
    }
}
