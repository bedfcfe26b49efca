/*
 * Carries one purchase record from Google Play together with an error code and message, so success
 * and failure can travel in one Serializable object. Every field is set and read through plain
 * setters and getters with no checks. Equality and hashing use only orderId and sku, so records
 * that differ in token, state or acknowledgement still count as the same purchase in sets and
 * maps.
 */
package com.ralbetec.android.pay.library.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 将支付Google平台相关的参数，封装成一个类
 */
public class GooglePurchase implements Serializable {

    /**
     * 交易订单号（交易ID 或 TradeNO）
     */
    private String orderId;

    /**
     * app包名
     */
    private String packageName;

    /**
     * 订单发起时间
     */
    private long purchaseTime;

    /**
     * 订单状态
     */
    private String purchaseState;

    /**
     * 商品编号 （如果是订阅 它是订阅商品SubID；非订阅商品是对应的ProductID）
     */
    private String sku;

    /**
     * 订单购买的凭证
     */
    private String purchaseToken;

    /**
     * 是否已确认
     */
    private boolean acknowledged;

    /**
     * 开发者为完整Purchase定义的字符串
     */
    private String developerPayload;

    /**
     * 标记是否正在自动续订
     */
    private boolean autoRenewing;

    /**
     * 订单的详细数据
     */
    private String originalJson;

    /**
     * 订单的签名
     */
    private String signature;

    /**
     * 错误码
     */
    private int errorCode;

    /**
     * 错误日志
     */
    private String message;

    /**
     * Two records are equal when both orderId and sku match. Objects.equals makes two null values
     * match, so two records with neither field set are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
        // GooglePurchase, even when its fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GooglePurchase purchase = (GooglePurchase) o;
        return Objects.equals(this.orderId, purchase.orderId) && Objects.equals(
                this.sku, purchase.sku);
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseState() {
        return purchaseState;
    }

    /**
     * A long that is 0 until setPurchaseTime is called; no unit is set or converted here.
     */
    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Hashes the same two fields that equals compares. If equals changes, this must change with
     * it, or hash-based collections will lose entries.
     */
    @Override
    public int hashCode() {
        return Objects.hash(orderId, sku);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    /**
     * Defaults to 0 when never set, and it is stored apart from message, so one can be set without
     * the other.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseState(String purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Lists every field, including the error code and message. String fields are wrapped in single
     * quotes, and null ones print as the text null.
     */
    @Override
    public String toString() {
        return "GooglePurchase{" + "orderId='" + orderId + '\'' + ", packageName='" + packageName
               + '\'' + ", purchaseTime=" + purchaseTime + ", purchaseState='" + purchaseState
               + '\'' + ", sku='" + sku + '\'' + ", purchaseToken='" + purchaseToken + '\''
               + ", acknowledged=" + acknowledged + ", developerPayload='" + developerPayload + '\''
               + ", autoRenewing=" + autoRenewing + ", originalJson='" + originalJson + '\''
               + ", signature='" + signature + '\'' + ", errorCode='" + errorCode + '\''
               + ", message='" + message + '\'' + '}';
    }
}
