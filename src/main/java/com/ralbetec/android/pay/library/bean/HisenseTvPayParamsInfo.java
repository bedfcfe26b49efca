/*
 * Plain holder of TV order parameters as public fields with no methods, so callers read and write
 * them directly; no value is checked or defaulted, and flowType and status start at 0.
 */
package com.ralbetec.android.pay.library.bean;

public class HisenseTvPayParamsInfo {
    public String goodsCount;
    public String productNo;
    public String appName;
    public String goodsPrice;
    public String goodsDesc;
    public String notifyUrl;
    //平台类型
    public String platform;
    public String subTradeNo;
    public String thirdUserId;
    public String body;
    public String goodsName;
    public String tradeNum;
    public String productAvailDays;
    public String relationFlag;
    public String planId;
    public String contractDisplayAccount;
    //包月业务类型：0:单次付款 1:自动续费 2:取消续费
    public int flowType;
    public int status;
}
