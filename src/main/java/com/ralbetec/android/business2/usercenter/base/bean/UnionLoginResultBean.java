/*
 * Carries the result of a union login as a plain bean with a getter and setter for each field,
 * shaped for Gson mapping. headImg and nickName each accept two JSON keys, while the other fields
 * map by their own names.
 */
package com.ralbetec.android.business2.usercenter.base.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UnionLoginResultBean {
    private String accessToken;

    /**
     * Gson reads either photoUriString or headImg into this field and writes it back out as
     * photoUriString. nickName works the same way, with displayName as its main key.
     */
    @SerializedName(value = "photoUriString", alternate = {"headImg"})
    private String headImg;

    @SerializedName(value = "displayName", alternate = {"nickName"})
    private String nickName;

    private String openId;

    private String sessionId;

    private String uid;

    private String unionId;

    /**
     * The public no-argument constructor gives Gson a way to instantiate the bean.
     */
    public UnionLoginResultBean() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }


}
