package com.ralbetec.android.account.ordercenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The state of one order as the server reports it; tradeStatus 1 means paid.
 */
public class OrderStatusBean {

    @SerializedName("TradeNo")
    private String tradeNo;
    @SerializedName("TradeStatus")
    private int tradeStatus;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
