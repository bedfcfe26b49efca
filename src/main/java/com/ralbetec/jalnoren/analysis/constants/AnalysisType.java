/*
 * Declares no members, so it holds no analysis type values.
 */
package com.ralbetec.jalnoren.analysis.constants;

public class AnalysisType {
}
