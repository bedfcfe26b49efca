/*
 * Carries the outcome of a service call in one of three states: success with an optional result
 * string, not implemented, or failure with an error code, message and detail. Instances come only
 * from the three factory methods or from fromJson. toJson writes the same keys that fromJson
 * reads, so a result can pass between Java and the page as JSON.
 */
package com.ralbetec.jalnoren.jianmu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务执行结果
 */
public final class ChannelResult {

    /**
     * The "success" key is required, and a missing one throws JSONException; "notImplemented" is
     * optional, and the failure branch requires "errCode". For example,
     * {"success":false,"errCode":"E1"} gives a failure whose message and detail are empty strings,
     * because optString returns "" for absent keys.
     */
    public static ChannelResult fromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        if (obj.getBoolean("success")) {
            return success(obj.optString("result"));
        } else if (obj.optBoolean("notImplemented")) {
            return notImplemented();
        } else {
            return failure(obj.getString("errCode"), obj.optString("errMsg"), obj.optString("errDetail"));
        }
    }

    /**
     * 服务调用错误时的结果
     * @param code 错误代码
     * @param message 错误信息
     * @param detail 错误细节
     * @return 服务执行结果
     */
    public static ChannelResult failure(String code, String message, String detail) {
        ChannelResult result = new ChannelResult();
        result.success = false;
        result.notImplemented = false;
        result.errCode = code;
        result.errMsg = message;
        result.errDetail = detail;
        return result;
    }

    /**
     * 服务调用失败的结果（接口未实现）
     * @return 服务执行结果
     */
    public static ChannelResult notImplemented() {
        ChannelResult result = new ChannelResult();
        result.success = false;
        result.notImplemented = true;
        return result;
    }

    /**
     * 服务调用成功的结果
     * @param data 结果数据
     * @return 服务执行结果
     */
    public static ChannelResult success(String data) {
        ChannelResult result = new ChannelResult();
        result.success = true;
        result.result = data;
        return result;
    }

    private boolean success;
    private boolean notImplemented;
    private String errCode;
    private String errMsg;
    private String errDetail;
    private String result;

    private ChannelResult() {}

    public String getErrCode() {
        return errCode;
    }

    public String getErrDetail() {
        return errDetail;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getResult() {
        return result;
    }

    public boolean isNotImplemented() {
        return notImplemented;
    }

    public boolean isSuccess() {
        return success;
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("success", success);
            // Only the keys of the current state are written, and a null result, message or detail
            // is left out rather than written.
            if (success) {
                if (result != null) {
                    obj.put("result", result);
                }
            } else if (notImplemented) {
                obj.put("notImplemented", true);
            } else {
                obj.put("errCode", errCode);
                if (errMsg != null) {
                    obj.put("errMsg", errMsg);
                }
                if (errDetail != null) {
                    obj.put("errDetail", errDetail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
