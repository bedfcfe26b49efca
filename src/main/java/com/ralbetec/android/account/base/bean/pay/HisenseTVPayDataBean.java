/*
 * Holds the fields of one payment order as a mutable bean, passed around as an IOrderPayData.
 * Callers build it with the no-argument constructor and fill it through setters, and readers take
 * the values back through the matching getters. Nothing is checked, parsed or converted between
 * set and get, so each getter returns exactly what was last set: null for a string never set, and
 * 0 for flowType.
 */
package com.ralbetec.android.account.base.bean.pay;

import com.ralbetec.android.account.base.interfaces.IOrderPayData;

/**
 * @文件描述：海信支付所需字段
 */
public class HisenseTVPayDataBean implements IOrderPayData {
    private String body;
    private String contractDisplayAccount;
    /**
     * flowType is the only numeric field; it stays 0 until setFlowType is called, so an unset
     * value cannot be told apart from an explicit 0.
     */
    private int flowType;
    /**
     * Count, price and the days value further down are kept as text, so a value such as "30" is
     * stored and returned unchanged; any conversion to a number happens in the caller.
     */
    private String goodsCount;
    private String goodsDesc;
    private String goodsName;
    private String goodsPrice;
    /**
     * Stored as given, with no check of its syntax.
     */
    private String notifyUrl;
    private String planId;
    private String platform;
    private String productAvailDays;
    private String productNo;
    private String relationFlag;
    private String subTradeNo;
    private String thirdUserId;
    private String tradeNum;

    /**
     * Leaves every string field null and flowType 0; each value the order needs must then be set
     * one by one before the bean is read.
     */
    public HisenseTVPayDataBean() {
    }

    public String getBody() {
        return this.body;
    }

    public String getContractDisplayAccount() {
        return this.contractDisplayAccount;
    }

    public int getFlowType() {
        return this.flowType;
    }

    public String getGoodsCount() {
        return this.goodsCount;
    }

    public String getGoodsDesc() {
        return this.goodsDesc;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getGoodsPrice() {
        return this.goodsPrice;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public String getPlanId() {
        return this.planId;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getProductAvailDays() {
        return this.productAvailDays;
    }

    public String getProductNo() {
        return this.productNo;
    }

    public String getRelationFlag() {
        return this.relationFlag;
    }

    public String getSubTradeNo() {
        return this.subTradeNo;
    }

    public String getThirdUserId() {
        return this.thirdUserId;
    }

    public String getTradeNum() {
        return this.tradeNum;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContractDisplayAccount(String contractDisplayAccount) {
        this.contractDisplayAccount = contractDisplayAccount;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProductAvailDays(String productAvailDays) {
        this.productAvailDays = productAvailDays;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setRelationFlag(String relationFlag) {
        this.relationFlag = relationFlag;
    }

    public void setSubTradeNo(String subTradeNo) {
        this.subTradeNo = subTradeNo;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }
}
