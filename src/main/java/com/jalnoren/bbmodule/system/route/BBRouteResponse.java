/*
 * Carries the result of a route call: a status code, a data string and a message. toJsonString
 * serialises all three with a new Gson instance.
 */
package com.jalnoren.bbmodule.system.route;

import com.google.gson.Gson;

/**
 * 协议返回实体类
 */
public class BBRouteResponse {
    public int    code = BBRouteConstant.REQUEST_FINAL;//状态码
    public String data = "";//返回数据（json串）
    public String msg  = "";//提示信息

    public BBRouteResponse(int code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    /**
     * 调用成功，携带返回数据
     */
    public BBRouteResponse(String data) {
        // For example, new BBRouteResponse("{}") yields the REQUEST_SUCCESS code, data "{}" and
        // the success message.
        this(BBRouteConstant.REQUEST_SUCCESS, data, "调用成功");
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
