/*
 * Relays analytics calls to the analysis object returned by AnalysisHelper.getSharjahAnalysis().
 * Instead of calling it directly, each method posts a Runnable to the MapEventThreadManager queue,
 * so the caller returns before the event is recorded. Each method first checks on the calling
 * thread that an analysis is set, and drops the event if not. One shared instance is built in the
 * static initializer and exposed through getInstance, which is the accessor each IPCAnnotation
 * names.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.analysis.AnalysisHelper;
import com.ralbetec.jalnoren.analysis.core.MapEventThreadManager;
import com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean;
import com.ralbetec.jalnoren.base.interfaces.ISharjahAnalysis;

import java.util.Map;

/**
 * Forwards analysis events to the Sharjah analysis on the map event thread.
 */
public class SharjahAsyncAnalysisManager implements ISharjahAnalysis {

    /**
     * Single shared instance; it is final and assigned once in the static block, so getInstance
     * never returns null.
     */
    private static final SharjahAsyncAnalysisManager instance;

    static {
        instance = new SharjahAsyncAnalysisManager();
    }

    /**
     * The constructor is public, so other instances can still be created; they hold no state and
     * forward calls exactly like the shared one.
     */
    public SharjahAsyncAnalysisManager(){
    }

    /**
     * Named by the instance attribute of every IPCAnnotation below as the way to obtain the object
     * that handles the call.
     */
    public static SharjahAsyncAnalysisManager getInstance(){
        return instance;
    }

    @Override
    @IPCAnnotation(async = true, instance = "getInstance")
    public void recordEvent(final String event, final Map<String, String> params) {
        // Checked on the caller's thread before posting; when no analysis is set, the event is
        // dropped and no task is queued.
        if (AnalysisHelper.getSharjahAnalysis() == null){
            return;
        }
        // The parameters are final so the anonymous Runnable can capture them. The map is captured
        // by reference, not copied, so any change the caller makes before the task runs is what
        // gets recorded.
        MapEventThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The analysis is looked up again when the task runs on the map event thread,
                // rather than being captured at post time.
                AnalysisHelper.getSharjahAnalysis().recordEvent(event,params);
            }
        });
    }

    @Override
    @IPCAnnotation(async = true, instance = "getInstance")
    public void recordEventImmediate(final String event, final Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null){
            return;
        }
        MapEventThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AnalysisHelper.getSharjahAnalysis().recordEventImmediate(event,params);
            }
        });
    }

    /**
     * startTime and endTime are forwarded as given, with no ordering or range applied here.
     */
    @Override
    @IPCAnnotation(async = true, instance = "getInstance")
    public void recordEventImmediateWidthTime(final String event, final long startTime, final long endTime, final Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null){
            return;
        }
        MapEventThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AnalysisHelper.getSharjahAnalysis().recordEventImmediateWidthTime(event,startTime,endTime,params);
            }
        });
    }

    @Override
    @IPCAnnotation(async = true, instance = "getInstance")
    public void recordEventWidthTime(final String event, final long startTime, final long endTime, final Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null){
            return;
        }
        MapEventThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AnalysisHelper.getSharjahAnalysis().recordEventWidthTime(event,startTime,endTime,params);
            }
        });
    }

    /**
     * The keys array, like the map, is captured by reference in the posted task, so its contents
     * are read only when the task runs.
     */
    @Override
    @IPCAnnotation(async = true, instance = "getInstance")
    public void recordEvent(final String event, final String[] keys, final Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null){
            return;
        }
        MapEventThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AnalysisHelper.getSharjahAnalysis().recordEvent(event,keys,params);
            }
        });
    }

    @Override
    @IPCAnnotation(async = true, instance = "getInstance")
    public void recordEventImmediate(final String event, final String[] keys, final Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null){
            return;
        }
        MapEventThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AnalysisHelper.getSharjahAnalysis().recordEventImmediate(event,keys,params);
            }
        });
    }

    @Override
    @IPCAnnotation(async = true, instance = "getInstance")
    public void recordEventImmediateWidthTime(final String event, final String[] keys, final long startTime, final long endTime, final Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null){
            return;
        }
        MapEventThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AnalysisHelper.getSharjahAnalysis().recordEventImmediateWidthTime(event,keys,startTime,endTime,params);
            }
        });
    }

    @Override
    @IPCAnnotation(async = true, instance = "getInstance")
    public void recordEventWidthTime(final String event, final String[] keys, final long startTime, final long endTime, final Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null){
            return;
        }
        MapEventThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AnalysisHelper.getSharjahAnalysis().recordEventWidthTime(event,keys,startTime,endTime,params);
            }
        });
    }

    /**
     * Same pattern for a prebuilt AnalyticsDataBean: a null check on the caller's thread, then the
     * bean reference itself is handed to the map event thread.
     */
    @Override
    @IPCAnnotation(async = true, instance = "getInstance")
    public void recordEvent(final AnalyticsDataBean analyticsDataBean) {
        if (AnalysisHelper.getSharjahAnalysis() == null){
            return;
        }
        MapEventThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AnalysisHelper.getSharjahAnalysis().recordEvent(analyticsDataBean);
            }
        });
    }
}
