/*
 * Holds the route system's status codes and protocol strings and builds the standard
 * BBRouteResponse for each outcome. Each getter creates a new response with its code and a fixed
 * message, so a caller can change the returned object without affecting later calls.
 * BBRouteRequest checks for and strips the url prefix defined here. BBRouteRequest and
 * BBRouteTableManger store these failure responses when parsing or lookup fails.
 */
package com.jalnoren.bbmodule.system.route;

/*
 * 协议路由系统常量表
 */
public class BBRouteConstant {

    /**
     * 接口默认返回状态码（自定义）
     */
    public static final int REQUEST_FINAL = 0;
    /**
     * 接口调用成功返回状态码（自定义）
     */
    public static final int REQUEST_SUCCESS = 1;
    /**
     * 参数异常状态码（自定义）
     */
    public static final int REQUEST_PARAM_ERROR = 2;
    /**
     * 协议异常状态码（自定义）
     */
    public static final int REQUEST_FORMAT_ERROR = 3;

    /**
     * 接口未找到（Http：404）
     */
    public static final int REQUEST_UNFIND = 404;

    /**
     * 未知状态返回码（自定义）
     */
    public static final int REQUEST_UNKNOWN = 999;

    /**
     * 获取默认的异常返回值
     */
    public static BBRouteResponse getRequestFinal() {
        // Used by BBRoute.go and BBRouteRequest.execRequest whenever an exception escapes, so the
        // caller still receives a well-formed response.
        return new BBRouteResponse(REQUEST_FINAL, "", "调用失败");
    }

    /**
     * 格式异常返回值
     */
    public static BBRouteResponse getRequestFormatError() {
        // Stored by BBRouteRequest when the url is empty, lacks the prefix or has a path that is
        // not exactly classify/interface. BBRouteTableManger stores it when the classify is empty.
        return new BBRouteResponse(REQUEST_FORMAT_ERROR, "", "链接解析异常");
    }


    /**
     * 参数异常返回值
     */
    public static BBRouteResponse getRequestParamError() {
        return new BBRouteResponse(REQUEST_PARAM_ERROR, "", "参数异常");
    }


    /**
     * 获取一个自定义的参数异常返回值
     */
    public static BBRouteResponse getRequestParamError(String message) {
        // Same code 2 as the no-argument variant, but lets a handler put its own message into the
        // response.
        return new BBRouteResponse(REQUEST_PARAM_ERROR, "", message);
    }

    /**
     * 未发现返回值
     */
    public static BBRouteResponse getRequestUnfind() {
        // Set by BBRouteTableManger.doRoute when no table is registered for the classify or the
        // table leaves the response null.
        return new BBRouteResponse(REQUEST_UNFIND, "", "接口未实现");
    }

    /**
     * 未知异常返回值
     */
    public static BBRouteResponse getRequestUnknown() {
        return new BBRouteResponse(REQUEST_UNKNOWN, "", "未知异常");
    }

    /**
     * 调用成功返回值
     */
    public static BBRouteResponse getRequestSuccess() {
        return new BBRouteResponse(REQUEST_SUCCESS, "", "调用成功");
    }

    //----------------------------异常特殊状态码------------------------//

    /**
     * 游戏运行时通过异常统计方法统计异常时所用的code联动值
     */
    public static final String GAME_ERROR_COUNT = "e52c02c2-72f4-46dc-b697-1fa72cbd3445";

    //----------------------------协议常量值------------------------//

    /**
     * 协议前缀
     */
    public static final String REQUEST_PROTOCOL = "jalnoren://";
    /**
     * COCOS平台标识
     */
    public static final String PLATFORM_GAME_COCOS = "1";

    /**
     * UNITY平台标识
     */
    public static final String PLATFORM_GAME_UNITY = "2";

    /**
     * WEB平台标识
     */
    public static final String PLATFORM_WEB = "3";

    /**
     * APP平台标识
     */
    public static final String PLATFORM_APP = "4";

}
