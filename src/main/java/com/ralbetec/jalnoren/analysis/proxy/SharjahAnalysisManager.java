/*
 * Forwards analytics event calls to whatever AnalysisHelper.getSharjahAnalysis() returns, and
 * drops each call silently when that is null. One eagerly created instance is the shared target.
 * Every forwarding method carries an IPCAnnotation that names getInstance as the way to reach that
 * object. The bean-based recordEvent picks one of the four array-valued overloads and calls it on
 * this object, so it gets the same null check without repeating it.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.analysis.AnalysisHelper;
import com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean;
import com.ralbetec.jalnoren.base.interfaces.ISharjahAnalysis;

import java.util.Map;

public class SharjahAnalysisManager implements ISharjahAnalysis {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lazy creation
     * or locking.
     */
    private static SharjahAnalysisManager instance = new SharjahAnalysisManager();
    public static SharjahAnalysisManager getInstance() {
        return instance;
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(String key, Map<String, String> map) {
        // With no implementation registered, the event is discarded here: nothing is queued or
        // retried, and no exception reaches the caller.
        if (AnalysisHelper.getSharjahAnalysis() == null) {
            return;
        }
        AnalysisHelper.getSharjahAnalysis().recordEvent(key, map);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void recordEventImmediate(String key, Map<String, String> map) {
        if (AnalysisHelper.getSharjahAnalysis() == null) {
            return;
        }
        AnalysisHelper.getSharjahAnalysis().recordEventImmediate(key, map);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void recordEventImmediateWidthTime(String eventKey, long startTime, long endTime, Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null) {
            return;
        }
        AnalysisHelper.getSharjahAnalysis().recordEventImmediateWidthTime(eventKey, startTime, endTime, params);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void recordEventWidthTime(String eventKey, long startTime, long endTime, Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null) {
            return;
        }
        AnalysisHelper.getSharjahAnalysis().recordEventWidthTime(eventKey, startTime, endTime, params);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(String eventKey, String[] eventValues, Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null) {
            return;
        }
        AnalysisHelper.getSharjahAnalysis().recordEvent(eventKey, eventValues, params);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void recordEventImmediate(String eventKey, String[] eventValues, Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null) {
            return;
        }
        AnalysisHelper.getSharjahAnalysis().recordEventImmediate(eventKey, eventValues, params);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void recordEventImmediateWidthTime(String eventKey, String[] eventValues, long startTime, long endTime, Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null) {
            return;
        }
        AnalysisHelper.getSharjahAnalysis().recordEventImmediateWidthTime(eventKey, eventValues, startTime, endTime, params);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void recordEventWidthTime(String eventKey, String[] eventValues, long startTime, long endTime, Map<String, String> params) {
        if (AnalysisHelper.getSharjahAnalysis() == null) {
            return;
        }
        AnalysisHelper.getSharjahAnalysis().recordEventWidthTime(eventKey, eventValues, startTime, endTime, params);
    }

    /**
     * Unlike the overloads above, this method has no IPCAnnotation. It unpacks the bean and calls
     * the annotated overloads on this instance, so the helper's null check still happens in those
     * overloads.
     */
    @Override
    public void recordEvent(AnalyticsDataBean analysisDataBean) {
        if (analysisDataBean == null) return;
        // Only an end time above zero makes an event timed. For example, end 1500 with immediate
        // true goes to recordEventImmediateWidthTime. A bean with end 0 is sent untimed even if
        // its start time is set, so that start time is dropped.
        if (analysisDataBean.getEndTime() > 0) {
            if (analysisDataBean.isImmediate()) {
                recordEventImmediateWidthTime(analysisDataBean.getEventKey(), analysisDataBean.getEventValues(), analysisDataBean.getStartTime(), analysisDataBean.getEndTime(), analysisDataBean.getParams());
            } else {
                recordEventWidthTime(analysisDataBean.getEventKey(), analysisDataBean.getEventValues(), analysisDataBean.getStartTime(), analysisDataBean.getEndTime(), analysisDataBean.getParams());
            }
        } else {
            // Untimed beans always go to the String[] overloads, never to the map-only ones, even
            // when getEventValues() returns null.
            if (analysisDataBean.isImmediate()) {
                recordEventImmediate(analysisDataBean.getEventKey(), analysisDataBean.getEventValues(), analysisDataBean.getParams());
            } else {
                recordEvent(analysisDataBean.getEventKey(), analysisDataBean.getEventValues(), analysisDataBean.getParams());
            }
        }
    }
}
