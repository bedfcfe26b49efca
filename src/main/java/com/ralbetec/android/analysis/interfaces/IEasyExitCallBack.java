/*
 * A single-method callback whose exitCallBack answers with a boolean.
 */
package com.ralbetec.android.analysis.interfaces;

/**
 * 统计退出（数据发送结束）后的回调
 */
public interface IEasyExitCallBack {

    boolean exitCallBack();
}
