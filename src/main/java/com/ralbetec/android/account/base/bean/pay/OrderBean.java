package com.ralbetec.android.account.base.bean.pay;

import com.google.gson.annotations.SerializedName;

/**
 * An order the server created: its trade and merchant numbers, and the data the pay channel needs
 * (for Google Play the obfuscated account and profile ids).
 */
public class OrderBean {

    @SerializedName("TradeNo")
    private String tradeNo;
    @SerializedName("MerchantNo")
    private String merchantNo;
    @SerializedName("PayData")
    private Object payData;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public Object getPayData() {
        return payData;
    }

    public void setPayData(Object payData) {
        this.payData = payData;
    }
}
