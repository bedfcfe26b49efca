/*
 * Singleton handler-thread executor named BBAnalysisManager; its thread starts when the class
 * initialises the instance.
 */
package com.ralbetec.jalnoren.analysis.core;

public class AnalysisThreadManager extends BaseAnalysisThreadManager {
    private static AnalysisThreadManager instance = new AnalysisThreadManager();

    public static AnalysisThreadManager getInstance() {
        return instance;
    }

    @Override
    protected String getThreadName() {
        return "BBAnalysisManager";
    }
}
