/*
 * Contract for response bodies: status code, message, success flag, request id, payload and error
 * text, plus setters to fill code, message and data.
 */
package com.ralbetec.jalnoren.network;

/**
 * 响应体接口，用于规范返回对象结构
 */
public interface IResponse<T> {

    /**
     * 获取结果状态码
     */
    String getCode();

    /**
     * 获取结果描述
     */
    String getMessage();

    /**
     * 是否请求成功
     */
    boolean isSuccess();

    /**
     * 获取请求唯一标识
     */
    String getRequestId();

    /**
     * 获取结果实体
     */
    T getData();

    /**
     * 获取错误信息
     */
    String getErrorMessage();


    void setCode(String code);

    void setMessage(String message);

    void setData(T data);

    /**
     * No-op by default, so isSuccess is unaffected unless an implementation overrides it.
     */
    default void setSuccess(boolean isSuccess) {
    }
}
