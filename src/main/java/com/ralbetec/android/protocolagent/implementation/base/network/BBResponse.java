/*
 * JSON envelope serialized by Gson with status, info and a generic data field; only status and
 * info can be set, and BBPlatformRequestObserver uses them to build failure replies.
 */
package com.ralbetec.android.protocolagent.implementation.base.network;

import com.google.gson.annotations.SerializedName;

public class BBResponse<T> {

    @SerializedName("status")
    private String status;

    @SerializedName("info")
    private String info;

    @SerializedName("data")
    private T data;

    public void setInfo(String info) {
        this.info = info;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
