/*
 * Single-method callback taking no arguments, handed to onParentCheckResult in IRouteAnalysis.
 */
package com.ralbetec.android.engine.interfaces;

/**
 * 类描述：家长校验结果
 */

public interface IParentCheckResult {

    void onSuccess();
}
