/*
 * Both callbacks are default no-ops, so implementers override only what they need;
 * onParentCheckResult receives an IParentCheckResult to call back.
 */
package com.ralbetec.android.engine.interfaces;

/**
 * 类描述：路由解析回调。
 */

public interface IRouteAnalysis {

    /**
     * 路由解析结果。
     */
    default void onRouteResult(String originUrl, String routedUrl, String type) {

    }

    default void onParentCheckResult(String originUrl, IParentCheckResult result, String routedUrl, String type) {
    }
}
