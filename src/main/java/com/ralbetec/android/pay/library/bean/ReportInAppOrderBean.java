/*
 * Mutable holder for one in-app order report, with trade, merchant and product identifiers,
 * receipt data, a signature and a channel, read and written through plain accessors and printed by
 * toString.
 */
package com.ralbetec.android.pay.library.bean;

public class ReportInAppOrderBean {
    private String tradeNo;
    private String merchantNo;
    /**
     * Stored as an opaque string; this class does not parse it.
     */
    private String receiptData;
    private String packageName;
    private String productPID;
    /**
     * A plain int with default 0; this class gives no meaning to its values.
     */
    private int productType;
    //1=GOOGLE，8=SAMSUNG
    private int channelID;
    /**
     * Set by the caller; this class neither computes nor checks the signature.
     */
    private String sign;
    private String currentData;

    /**
     * Reads 0 when never set, which is neither of the listed channel values 1 or 8.
     */
    public int getChannelID() {
        return channelID;
    }

    public String getCurrentData() {
        return currentData;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductPID() {
        return productPID;
    }

    public int getProductType() {
        return productType;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public String getSign() {
        return sign;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setCurrentData(String currentData) {
        this.currentData = currentData;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductPID(String productPID) {
        this.productPID = productPID;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * Joins every field into one line; null Strings print as the text null.
     */
    @Override
    public String toString() {
        return "ReportInAppOrderBean{" + "tradeNo='" + tradeNo + '\'' + ", merchantNo='"
               + merchantNo + '\'' + ", receiptData='" + receiptData + '\'' + ", packageName='"
               + packageName + '\'' + ", productPID='" + productPID + '\'' + ", productType="
               + productType + ", channelID=" + channelID + ", sign='" + sign + '\''
               + ", currentData=" + currentData + '}';
    }
}
