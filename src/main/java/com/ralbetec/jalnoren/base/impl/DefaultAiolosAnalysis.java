/*
 * Provides one eagerly created shared instance of the analysis interface and adds no methods of
 * its own.
 */
package com.ralbetec.jalnoren.base.impl;

import com.ralbetec.jalnoren.base.analytics.IBaseAiolosAnalysis;

public class DefaultAiolosAnalysis implements IBaseAiolosAnalysis {
    private static DefaultAiolosAnalysis instance = new DefaultAiolosAnalysis();

    public static DefaultAiolosAnalysis getInstance() {
        return instance;
    }
}
