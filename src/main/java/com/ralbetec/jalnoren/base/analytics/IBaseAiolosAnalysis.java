package com.ralbetec.jalnoren.base.analytics;

/**
 * The analysis AnalysisManager.aiolos() hands out; the Aiolos module's interface extends it.
 */
public interface IBaseAiolosAnalysis extends IAnalysis {
}
