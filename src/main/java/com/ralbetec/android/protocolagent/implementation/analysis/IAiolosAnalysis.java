/*
 * Declares no methods; AiolosAnalysisManager implements it.
 */
package com.ralbetec.android.protocolagent.implementation.analysis;

public interface IAiolosAnalysis {
}
