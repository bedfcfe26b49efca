package com.ralbetec.jalnoren.packmanager.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * The pack server's answer: a result code ("0" is success), its message and the data.
 */
public class PackServerResult<T> {
    @SerializedName(value = "ResultCode", alternate = {"resultCode"})
    public String resultCode;
    @SerializedName(value = "ResultMessage", alternate = {"resultMessage"})
    public String resultMessage;
    @SerializedName(value = "Data", alternate = {"data"})
    public T data;

    public boolean isSuccess() {
        return "0".equals(resultCode);
    }
}
