package com.ralbetec.jalnoren.base.route;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;

/**
 * 协议返回实体类: a BBRoute status code, the data as JSON text and a message.
 */
public class BBRouteResponse {
    public int code;
    public String data;
    public String msg;

    public BBRouteResponse(int code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    /**
     * The response as the JSON text handed back to the protocol caller.
     */
    public String format() {
        return JsonUtil.toJson(this);
    }
}
