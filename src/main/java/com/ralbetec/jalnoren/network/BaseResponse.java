/*
 * Gson-mapped envelope of a server response. The SerializedName alternates let one class read
 * capitalised, camelCase or short field names. A code of "0" or one of two cache markers counts as
 * success. The interface accessors map onto fields by their bodies: setCode writes sign,
 * setMessage writes resultCode and setSuccess writes isCacheData. getMessage returns sign and
 * getErrorMessage returns message.
 */
package com.ralbetec.jalnoren.network;

import com.google.gson.annotations.SerializedName;

/**
 * @describe 响应基类
 */
public class BaseResponse<T> implements IResponse<T> {


    /**
     * 详细码
     */
    @SerializedName(value = "DetailCode", alternate = {"detailCode"})
    public String detailCode;

    /**
     * 响应码
     */
    @SerializedName(value = "ResultCode",
            alternate = {"resultCode", "code"})
    public String resultCode;
    /**
     * 签名
     */
    @SerializedName(value = "__Cache__")
    public String sign;
    /**
     * 返回消息
     */
    @SerializedName(value = "ResultMessage",
            alternate = {"resultMessage", "message", "msg"})
    public String message;
    /**
     * 是否是缓存数据
     */
    public boolean isCacheData;
    /**
     * 数据实体
     */
    @SerializedName(value = "Data", alternate = {"data", "result"})
    public T data;

    /**
     * Set the data of response
     *
     * @param data 实体类
     */
    @Override
    public void setData(Object data) {
        // Unchecked cast: because of erasure, a value of the wrong type only fails later, where
        // data is used as T.
        this.data = (T) data;
    }

    @Override
    public void setSuccess(boolean resultCode) {
        this.isCacheData = resultCode;
    }

    @Override
    public void setCode(String code) {
        this.sign = code;
    }

    /**
     * 设置响应码
     *
     * @param message 响应码
     */
    @Override
    public void setMessage(String message) {
        this.resultCode = message;
    }

    @Override
    public String getMessage() {
        return sign;
    }

    @Override
    public String getRequestId() {
        return detailCode;
    }

    @Override
    public String getErrorMessage() {
        return message;
    }

    /**
     * Get the code of response
     *
     * @return
     */
    @Override
    public String getCode() {
        return resultCode;
    }

    /**
     * Get the data of response
     *
     * @return
     */
    @Override
    public T getData() {
        return data;
    }

    /**
     * 请求成功
     *
     * @return where <code>isSuccess</code> represent the request result
     */
    @Override
    public boolean isSuccess() {
        // Success when resultCode is "0", "__Cache__" or "__RemoteDataNotChange__". Null or any
        // other code, for example "1", counts as failure.
        return "0".equals(resultCode) ||
                "__Cache__".equals(resultCode) || "__RemoteDataNotChange__".equals(resultCode);
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    /**
     * Writes the message field that getErrorMessage returns, since setMessage writes resultCode.
     */
    public void setMessage2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "resp{" +
                "status='" + resultCode + '\'' +
                "detailCode='" + detailCode + '\'' +
                ", sign='" + sign + '\'' +
                ", message='" + message + '\'' +
                ", isCacheData='" + isCacheData + '\'' +
                ", data=" + data +
                '}';
    }
}
