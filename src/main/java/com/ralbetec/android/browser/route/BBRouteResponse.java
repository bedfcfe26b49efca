package com.ralbetec.android.browser.route;

/**
 * 协议返回实体类: a result code (see BBRouteConstant), the data as a JSON string and a message.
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
     * 调用成功，携带返回数据
     */
    public BBRouteResponse(String data) {
        this(1, data, "调用成功");
    }
}
