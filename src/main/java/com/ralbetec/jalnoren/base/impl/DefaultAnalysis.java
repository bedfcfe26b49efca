/*
 * Exposes one eagerly created shared instance implementing IAnalysis, with no methods of its own.
 */
package com.ralbetec.jalnoren.base.impl;

import com.ralbetec.jalnoren.base.analytics.IAnalysis;

public class DefaultAnalysis implements IAnalysis {
    private static DefaultAnalysis instance = new DefaultAnalysis();
    public static DefaultAnalysis getInstance(){
        return instance;
    }
}
