package com.ralbetec.jalnoren.analysis.interfaces;

import com.ralbetec.jalnoren.base.analytics.IAnalysis;

/**
 * Firebase 打点
 */
public interface IFirebaseAnalysis extends IAnalysis {

}
