package com.ralbetec.jalnoren.packmanager.data;

/**
 * Outcome of one pack step: success with its data, or failure with a message (msg) and, where the
 * step has one, a detail for the logs (describe).
 */
public class CommonResult<T> {
    private final boolean success;
    private final T data;
    private final String msg;
    private final String describe;

    public CommonResult(boolean success) {
        this(null, success, null, null);
    }

    public CommonResult(boolean success, String msg) {
        this(null, success, msg, null);
    }

    public CommonResult(boolean success, String msg, String describe) {
        this(null, success, msg, describe);
    }

    public CommonResult(T data) {
        this(data, true, null, null);
    }

    public CommonResult(T data, boolean success, String msg, String describe) {
        this.data = data;
        this.success = success;
        this.msg = msg;
        this.describe = describe;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getDescribe() {
        return describe;
    }
}
