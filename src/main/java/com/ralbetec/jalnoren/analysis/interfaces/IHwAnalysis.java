package com.ralbetec.jalnoren.analysis.interfaces;

import com.ralbetec.jalnoren.base.analytics.IAnalysis;

/**
 * 华为统计接口API接口
 */
public interface IHwAnalysis extends IAnalysis {
}
