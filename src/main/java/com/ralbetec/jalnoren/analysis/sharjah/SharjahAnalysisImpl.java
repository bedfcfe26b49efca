/*
 * Forwards every ISharjahAnalysis record call to one replaceable ISharjahProxy held by a shared
 * singleton, which by default is a SharjahProxy. Overloads without pageInfo pass null for it, the
 * Immediate variants pass isImmediate as true, and the WidthTime variants go through
 * reportEventWithTime. Each public method fixes those three choices and passes the rest through
 * unchanged. The AnalyticsDataBean overload maps a bean onto one of the four pageInfo overloads.
 */
package com.ralbetec.jalnoren.analysis.sharjah;

import com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean;
import com.ralbetec.jalnoren.base.interfaces.ISharjahAnalysis;

import java.util.Map;

/**
 * 中台统计接口的实现类
 */
public class SharjahAnalysisImpl implements ISharjahAnalysis {


    /**
     * Created eagerly when the class loads; SharjahModule and SharjahInitHelper both reach this
     * same object through getInstance, so a proxy set through the helper is the one the module's
     * implementation uses.
     */
    private static SharjahAnalysisImpl INSTANCE = new SharjahAnalysisImpl();
    /**
     * Starts as the default SharjahProxy and is the only instance state; setProxy replaces it for
     * all later calls.
     */
    private ISharjahProxy proxy = new SharjahProxy();

    public static SharjahAnalysisImpl getInstance() {
        return INSTANCE;
    }

    /**
     * 通过代理上报事件
     */
    private void sendEvent(String eventName, String[] pageInfo, Map<String, String> eventData, boolean isImmediate) {
        proxy.reportEvent(eventName, pageInfo, eventData, isImmediate);
    }

    /**
     * 通过代理上报带创建时间和播放时长的事件
     */
    private void sendEventWithTime(String eventName, String[] pageInfo, long createTime, long playTime, Map<String, String> eventData, boolean isImmediate) {
        proxy.reportEventWithTime(eventName, pageInfo, createTime, playTime, eventData, isImmediate);
    }

    /**
     * There is no null check here: a null proxy makes the next record call throw
     * NullPointerException in sendEvent or sendEventWithTime.
     */
    public void setProxy(ISharjahProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void recordEvent(String eventName, Map<String, String> eventData) {
        // With pageInfo null, SharjahProxy reports the event without a page path entry.
        sendEvent(eventName, null, eventData, false);
    }

    @Override
    public void recordEventImmediate(String eventName, Map<String, String> eventData) {
        sendEvent(eventName, null, eventData, true);
    }

    @Override
    public void recordEventImmediateWidthTime(String eventName, long createTime, long playTime, Map<String, String> eventData) {
        // createTime and playTime pass through unchanged; SharjahProxy turns playTime from
        // milliseconds into whole seconds.
        sendEventWithTime(eventName, null, createTime, playTime, eventData, true);
    }

    @Override
    public void recordEventWidthTime(String eventName, long createTime, long playTime, Map<String, String> eventData) {
        sendEventWithTime(eventName, null, createTime, playTime, eventData, false);
    }

    /**
     * @param pageInfo  依次为sectionCode、pageCode、areaCode，后两项可省略
     */
    @Override
    public void recordEvent(String eventName, String[] pageInfo, Map<String, String> eventData) {
        // pageInfo is passed on as given, and SharjahProxy treats an empty array the same as null.
        sendEvent(eventName, pageInfo, eventData, false);
    }

    /**
     * @param pageInfo  依次为sectionCode、pageCode、areaCode，后两项可省略
     */
    @Override
    public void recordEventImmediate(String eventName, String[] pageInfo, Map<String, String> eventData) {
        sendEvent(eventName, pageInfo, eventData, true);
    }

    @Override
    public void recordEventImmediateWidthTime(String eventName, String[] pageInfo, long createTime, long playTime, Map<String, String> eventData) {
        sendEventWithTime(eventName, pageInfo, createTime, playTime, eventData, true);
    }

    @Override
    public void recordEventWidthTime(String eventName, String[] pageInfo, long createTime, long playTime, Map<String, String> eventData) {
        sendEventWithTime(eventName, pageInfo, createTime, playTime, eventData, false);
    }

    /**
     * A null bean is ignored. The bean's end time chooses the timed path only when it is above
     * zero. With zero or a negative value the event is sent without timing, and the bean's
     * start time is dropped too. isImmediate then picks the immediate or normal variant in each
     * branch.
     */
    @Override
    public void recordEvent(AnalyticsDataBean analyticsDataBean) {
        if (analyticsDataBean == null) {
            return;
        }
        // For example, an end time of 1500 goes through the timed path, while 0 goes through
        // recordEvent or recordEventImmediate.
        if (analyticsDataBean.getEndTime() > 0) {
            if (analyticsDataBean.isImmediate()) {
                // The bean's event values become pageInfo, its start time becomes createTime and
                // its end time becomes playTime, so with SharjahProxy an end time of 1500 is
                // reported as 1 second.
                this.recordEventImmediateWidthTime(analyticsDataBean.getEventKey(), analyticsDataBean.getEventValues(), analyticsDataBean.getStartTime(), analyticsDataBean.getEndTime(), analyticsDataBean.getParams());
            } else {
                this.recordEventWidthTime(analyticsDataBean.getEventKey(), analyticsDataBean.getEventValues(), analyticsDataBean.getStartTime(), analyticsDataBean.getEndTime(), analyticsDataBean.getParams());
            }
        } else {
            if (analyticsDataBean.isImmediate()) {
                this.recordEventImmediate(analyticsDataBean.getEventKey(), analyticsDataBean.getEventValues(), analyticsDataBean.getParams());
            } else {
                this.recordEvent(analyticsDataBean.getEventKey(), analyticsDataBean.getEventValues(), analyticsDataBean.getParams());
            }
        }
    }
}
