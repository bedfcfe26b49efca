/*
 * A single-method contract passed to IBBAnalysis.initModule that identifies a module by name.
 */
package com.ralbetec.android.analysis.interfaces;

/**
 * 统计模块的初始化信息，模块名决定BBAnalysis加载哪个实现
 */
public interface IAnalysisModuleInfo {

    String getModuleName();
}
