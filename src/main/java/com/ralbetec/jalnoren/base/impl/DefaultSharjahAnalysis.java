/*
 * Implements ISharjahAnalysis as one eagerly created shared instance in which every recording
 * method does nothing. This covers the variants with or without tags, timing or immediacy; each
 * accepts its arguments and produces no output, so callers can record events without any effect.
 */
package com.ralbetec.jalnoren.base.impl;

import com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean;
import com.ralbetec.jalnoren.base.interfaces.ISharjahAnalysis;

import java.util.Map;

public class DefaultSharjahAnalysis implements ISharjahAnalysis {
    private static DefaultSharjahAnalysis ourInstance = new DefaultSharjahAnalysis();

    public static DefaultSharjahAnalysis getInstance() {
        return ourInstance;
    }

    /**
     * The bean is ignored entirely, so a null bean is accepted as well.
     */
    @Override
    public void recordEvent(AnalyticsDataBean bean) {

    }

    @Override
    public void recordEventImmediate(String eventName, Map params) {

    }

    @Override
    public void recordEventImmediateWidthTime(String eventName, long startTime, long endTime, Map params) {

    }

    @Override
    public void recordEventWidthTime(String eventName, long startTime, long endTime, Map params) {

    }

    @Override
    public void recordEvent(String eventName, Map params) {

    }

    /**
     * The tag arrays are ignored, so null, empty and filled tags all behave the same.
     */
    @Override
    public void recordEventImmediate(String eventName, String[] tags, Map params) {

    }

    @Override
    public void recordEventImmediateWidthTime(String eventName, String[] tags, long startTime, long endTime, Map params) {

    }

    @Override
    public void recordEventWidthTime(String eventName, String[] tags, long startTime, long endTime, Map params) {

    }

    @Override
    public void recordEvent(String eventName, String[] tags, Map params) {

    }
}
