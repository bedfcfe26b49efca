/*
 * Factory methods for the fixed route responses, each a new BBRouteResponse holding a status code,
 * an empty second argument and a message. The codes are 1 success, 0 failed, 2 parameter error, 3
 * link parse error, 4 empty data and 404 not implemented.
 */
package com.ralbetec.android.browser.route;

public class BBRouteConstant {

    public BBRouteConstant() {
    }

    /**
     * 未实现
     */
    public static BBRouteResponse notImplemented() {
        return new BBRouteResponse(404, "", "接口未实现");
    }

    /**
     * 调用成功
     */
    public static BBRouteResponse callSuccess() {
        return new BBRouteResponse(1, "", "调用成功");
    }

    /**
     * 获取数据为空
     */
    public static BBRouteResponse emptyData() {
        return new BBRouteResponse(4, "", "获取数据为空");
    }

    /**
     * 参数异常
     */
    public static BBRouteResponse paramError() {
        return new BBRouteResponse(2, "", "参数异常");
    }


    /**
     * 链接解析错误
     */
    public static BBRouteResponse linkParseError() {
        return new BBRouteResponse(3, "", "链接解析异常");
    }

    /**
     * 调用失败
     */
    public static BBRouteResponse callFailed() {
        return new BBRouteResponse(0, "", "调用失败");
    }

}
