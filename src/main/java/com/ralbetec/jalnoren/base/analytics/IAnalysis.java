package com.ralbetec.jalnoren.base.analytics;

/**
 * An analysis that takes events both by name and as a bean.
 */
public interface IAnalysis extends IBaseAnalysis, IMapAnalysis {
}
