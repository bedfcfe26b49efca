/*
 * Empty class with no fields or methods, so it configures nothing.
 */
package com.ralbetec.jalnoren.analysis;

public class AnalysisConfig {
}
