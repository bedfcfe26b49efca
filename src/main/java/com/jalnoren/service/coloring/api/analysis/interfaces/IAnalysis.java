/*
 * Root analysis interface with no methods, extended by IBaseAiolosAnalysis.
 */
package com.jalnoren.service.coloring.api.analysis.interfaces;

public interface IAnalysis {
}
