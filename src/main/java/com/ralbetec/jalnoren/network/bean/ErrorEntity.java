/*
 * A serializable holder for a failed request's code, message and detail. The fields are public and
 * also readable through getters; only the code has a setter.
 */
package com.ralbetec.jalnoren.network.bean;

import java.io.Serializable;

/**
 * 请求失败时交给回调的错误信息：错误码、错误描述和附加说明
 */
public class ErrorEntity implements Serializable {
    /**
     * 错误码，网络层自身使用 1000（无网络）、1001（请求异常）、1002（无数据）
     */
    public String code;
    /**
     * 错误描述
     */
    public String message;
    /**
     * 附加说明，如业务返回的数据
     */
    public String detail;

    public ErrorEntity(String code, String message) {
        // Sets detail to an empty string rather than null, so toString never prints detail='null'
        // for this form.
        this(code, message, "");
    }

    public ErrorEntity(String code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "ErrorEntity{code='" + code + "', message='" + message + "', detail='" + detail + "'}";
    }
}
