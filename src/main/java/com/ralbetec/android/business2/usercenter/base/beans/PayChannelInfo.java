/*
 * Read-only view of one pay channel: its code, numeric id, name, type and URL, plus two int flags
 * for native pay and app pay. The class has only getters and no constructor or setters of its own,
 * so something outside it fills the fields.
 */
package com.ralbetec.android.business2.usercenter.base.beans;

/**
 * One pay channel the server offers for a commodity (the names the server sends).
 */
public class PayChannelInfo {

    private String channelCode;
    private long channelID;
    private String channelName;
    private long channelType;
    private String channelUrl;
    private int isNativePay;
    private int isAppPay;

    public String getChannelCode() {
        return channelCode;
    }

    public long getChannelID() {
        return channelID;
    }

    public String getChannelName() {
        return channelName;
    }

    public long getChannelType() {
        return channelType;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public int getIsNativePay() {
        return isNativePay;
    }

    public int getIsAppPay() {
        return isAppPay;
    }
}
