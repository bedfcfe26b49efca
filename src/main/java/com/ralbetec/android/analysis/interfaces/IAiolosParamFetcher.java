package com.ralbetec.android.analysis.interfaces;

/**
 * 提供Aiolos公共参数，经IBBSharjahAnalysis.setAiolosParamFetcher交给中台统计
 */
public interface IAiolosParamFetcher {
}
