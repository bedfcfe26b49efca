package com.ralbetec.android.analysis.interfaces;

/**
 * 新会话Id产生时的回调，经IBBAiolosAnalysis.setICreateNewSessionIdCallback注册
 */
public interface ICreateNewSessionIdCallback {
}
