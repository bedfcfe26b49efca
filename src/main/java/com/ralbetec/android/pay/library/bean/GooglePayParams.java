/*
 * Holds the inputs for one Google Play purchase request as a mutable parameter object. Callers get
 * an empty instance from obtain(), fill it through setters that return the same instance so calls
 * can be chained, and read it back through the getters. isSwitchSubsPlan() combines three fields
 * to tell a subscription change from a plain purchase. The two int fields start at -1 and the
 * String fields at null, so a reader can see which values were never set.
 */
package com.ralbetec.android.pay.library.bean;

import android.text.TextUtils;

public class GooglePayParams {

    /**
     * 支付方式
     */
    private String payType;

    /**
     * 商户编号
     */
    private String merchantNo;

    /**
     * 满足商户要求的唯一订单ID
     */
    private String tradeNo;

    /**
     * 当前应用用户的账户ID（混淆后），需开发者提供，多账户场景下可区分不同玩家
     */
    private String obsAccountID;

    /**
     * 当前应用用户的配置文件ID（混淆后），需开发者提供，多账户场景下可区分不同玩家
     */
    private String obsProfileID;

    /**
     * 原订阅项ID
     */
    private String oldSkuID;

    /**
     * 原订阅项依附的购买token
     */
    private String oldSkuPurchaseToken;

    /**
     * 替换商品模式 参照 BillingFlowParams.SubscriptionUpdateParams.ReplaceSkusProrationMode
     */
    private int replaceSkuProrationMode = -1;

    /**
     * 商品的ID
     */
    private String skuID;

    /**
     * 渠道ID，默认-1
     */
    private int channelID = -1;

    /**
     * 可直接指定Google订阅品的其中一个offer的offerToken来进行支付。
     * 注意：这里指定的一般是订阅的基础计划的基础offer的offerToken。
     * 特别说明：
     * 1.如果订阅商品只有一个offer或者同时有多个offer，ForcedOfferToken为空的情况下，它会使用订阅的默认的offer去进行支付；
     * 2.如果订阅商品有多个offer，ForcedOfferToken不为空的情况下，它会使用指定的offer去支付
     */
    private String forcedOfferToken = null;

    /**
     * Private so that obtain() is the only way to create an instance outside this class.
     */
    private GooglePayParams() {

    }

    public static GooglePayParams obtain() {
        return new GooglePayParams();
    }

    public int getChannelID() {
        return channelID;
    }

    public String getForcedOfferToken() {
        return forcedOfferToken;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getObsAccountID() {
        return obsAccountID;
    }

    public String getObsProfileID() {
        return obsProfileID;
    }

    public String getOldSkuID() {
        return oldSkuID;
    }

    public String getOldSkuPurchaseToken() {
        return oldSkuPurchaseToken;
    }

    public String getPayType() {
        return payType;
    }

    public int getReplaceSkuProrationMode() {
        return replaceSkuProrationMode;
    }

    public String getSkuID() {
        return skuID;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * 是否是【换订阅】
     */
    public boolean isSwitchSubsPlan() {
        // True only when all three conditions hold. The literal comes first, so a null payType
        // gives false instead of throwing. For example, payType "PAY_GOOGLE_SUBSCRIBE" with
        // oldSkuID "a" and an empty oldSkuPurchaseToken gives false, because TextUtils.isEmpty
        // treats both null and "" as empty.
        return "PAY_GOOGLE_SUBSCRIBE".equals(payType)
               && !TextUtils.isEmpty(oldSkuID)
               && !TextUtils.isEmpty(oldSkuPurchaseToken);
    }

    public GooglePayParams setChannelID(int channelID) {
        this.channelID = channelID;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be part of a setter chain and must
     * be called as its own statement.
     */
    public void setForcedOfferToken(String forcedOfferToken) {
        this.forcedOfferToken = forcedOfferToken;
    }

    public GooglePayParams setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
        return this;
    }

    public GooglePayParams setObsAccountID(String obsAccountID) {
        this.obsAccountID = obsAccountID;
        return this;
    }

    public GooglePayParams setObsProfileID(String obsProfileID) {
        this.obsProfileID = obsProfileID;
        return this;
    }

    public GooglePayParams setOldSkuID(String oldSkuID) {
        this.oldSkuID = oldSkuID;
        return this;
    }

    public GooglePayParams setOldSkuPurchaseToken(String oldSkuPurchaseToken) {
        this.oldSkuPurchaseToken = oldSkuPurchaseToken;
        return this;
    }

    public GooglePayParams setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    /**
     * Stores the value as given with no range check; the getter returns -1 until this is called.
     */
    public GooglePayParams setReplaceSkuProrationMode(int replaceSkuProrationMode) {
        this.replaceSkuProrationMode = replaceSkuProrationMode;
        return this;
    }

    public GooglePayParams setSkuID(String skuID) {
        this.skuID = skuID;
        return this;
    }

    public GooglePayParams setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
        return this;
    }

}
