/*
 * Adds no methods to IAnalysis; IAiolosAnalysis builds on it.
 */
package com.jalnoren.service.coloring.api.analysis.interfaces;

public interface IBaseAiolosAnalysis extends IAnalysis {
}
