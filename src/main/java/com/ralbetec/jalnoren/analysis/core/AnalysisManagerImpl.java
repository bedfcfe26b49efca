/*
 * Serves as the IAnalysisManager that callers use as their entry to the analysis SDK. Its platform
 * accessors return each proxy manager's singleton. sharjah() switches to the async variant when
 * AnalysisHelper.isSharjahAsync() is true. The record and save methods first print their arguments
 * through LogUtil and then forward to RecordEventManager; the record calls there target platform
 * 0, meaning every platform, with merging off.
 */
package com.ralbetec.jalnoren.analysis.core;

import com.ralbetec.jalnoren.analysis.AnalysisHelper;
import com.ralbetec.jalnoren.analysis.interfaces.IAiolosAnalysis;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.FirebaseAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.SharjahAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.SharjahAsyncAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager;
import com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean;
import com.ralbetec.jalnoren.base.analytics.IAnalysis;
import com.ralbetec.jalnoren.base.interfaces.ISharjahAnalysis;
import com.ralbetec.jalnoren.base.modules.IAnalysisManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

public class AnalysisManagerImpl implements IAnalysisManager {
    /**
     * Eager singleton, created when the class loads, so every caller of getInstance shares this
     * one object.
     */
    private static AnalysisManagerImpl instance = new AnalysisManagerImpl();

    public static AnalysisManagerImpl getInstance() {
        return instance;
    }

    @Override
    public IAnalysis firebase() {
        return FirebaseAnalysisManager.getInstance();
    }

    @Override
    public IAiolosAnalysis aiolos() {
        return AiolosAnalysisManager.getInstance();
    }

    @Override
    public IAnalysis umeng() {
        return UmengAnalysisManager.getInstance();
    }

    @Override
    public ISharjahAnalysis sharjah() {
        // The flag is read on each call, so toggling it changes which instance later callers
        // receive; an instance already handed out keeps its mode.
        if (AnalysisHelper.isSharjahAsync()) {
            return SharjahAsyncAnalysisManager.getInstance();
        }
        return SharjahAnalysisManager.getInstance();
    }

    @Override
    public ISharjahAnalysis sharjahAsync() {
        // Returns the async instance whatever isSharjahAsync reports.
        return SharjahAsyncAnalysisManager.getInstance();
    }

    @Override
    public void recordEvent(String eventId) {
        // Logging happens before forwarding, so the call is traced even when dispatch later finds
        // no platform module.
        LogUtil.printBorder().printInfo("AnalysisManager","recordEvent",eventId);
        RecordEventManager.getInstance().recordEventSimple(eventId);
    }

    @Override
    public void recordEvent(String eventId, String tag1) {
        LogUtil.printBorder().printInfo("AnalysisManager","recordEvent",eventId,tag1);
        // Goes through recordEventWithValue, which uses platform 0 and isMerge false.
        RecordEventManager.getInstance().recordEventWithValue(eventId,tag1);
    }

    @Override
    public void recordEvent(String eventId, String tag1, String tag2) {
        LogUtil.printBorder().printInfo("AnalysisManager","recordEvent",eventId,tag1,tag2);
        RecordEventManager.getInstance().recordEventWithValues(eventId,tag1,tag2);
    }

    @Override
    public void saveEvent(String eventId, String tag1, String msg) {
        LogUtil.printBorder().printInfo("AnalysisManager","saveEvent",eventId,tag1,msg);
        // Forwards to saveEvent2, which passes eventId, tag1 and msg on to
        // RecordEventProxy.saveEvent.
        RecordEventManager.getInstance().saveEvent2(eventId,tag1,msg);
    }

    @Override
    public void saveEventTag(String eventId, String tag) {
        LogUtil.printBorder().printInfo("AnalysisManager","saveEventTag",eventId,tag);
        RecordEventManager.getInstance().saveEventTag2(eventId,tag);
    }

    @Override
    public void saveEventMsg(String eventId, String msg) {
        LogUtil.printBorder().printInfo("AnalysisManager","saveEventMsg",eventId,msg);
        RecordEventManager.getInstance().saveEventMsg2(eventId,msg);
    }

    @Override
    public void recordEvent(AnalyticsDataBean bean) {

    }
}
