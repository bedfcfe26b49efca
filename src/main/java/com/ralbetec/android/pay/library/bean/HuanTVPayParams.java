/*
 * Collects the fields of one TV payment order in a Serializable object whose setters return the
 * instance for chaining. build() is the only public way to create one, and the private constructor
 * fills three fields from the device before any setter runs. termUnitParam and validateParam have
 * no setters, so they keep those starting values for the life of the object. accountID can be
 * replaced through setAccountID.
 */
package com.ralbetec.android.pay.library.bean;

import android.os.Build;

import com.ralbetec.jalnoren.network.util.DeviceHelper;

import java.io.Serializable;

public class HuanTVPayParams implements Serializable {

    private String appSerialNo;
    private String productName;
    private String productCount;
    private String productPrice;
    private String signType;
    private String noticeUrl;
    private String appPayKey;
    private String termUnitParam;
    private String validateType;
    private String validateParam;
    private String accountID;
    private String orderType;
    private String noticeType;
    private String data;
    private String redirectUrl;

    /**
     * Runs once per build() call; every field not set here stays null until its setter is called.
     */
    private HuanTVPayParams() {
        // Build.MODEL is the device model name reported by Android, read each time an instance is
        // made.
        termUnitParam = Build.MODEL;
        // Starts as an empty string rather than null, and nothing in this class changes it.
        validateParam = "";
        // Uses whatever DeviceHelper.getUuid() returns as the default account ID.
        accountID = DeviceHelper.getUuid();
    }

    /**
     * Each call returns a new, separate instance.
     */
    public static HuanTVPayParams build() {
        return new HuanTVPayParams();
    }

    public String getAccountID() {
        return accountID;
    }

    public String getAppPayKey() {
        return appPayKey;
    }

    public String getAppSerialNo() {
        return appSerialNo;
    }

    public String getData() {
        return data;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getProductCount() {
        return productCount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSignType() {
        return signType;
    }

    public String getTermUnitParam() {
        return termUnitParam;
    }

    public String getValidateParam() {
        return validateParam;
    }

    public String getValidateType() {
        return validateType;
    }

    /**
     * Overwrites the constructor's default, so calling it with null leaves accountID null.
     */
    public HuanTVPayParams setAccountID(String accountID) {
        this.accountID = accountID;
        return this;
    }

    public HuanTVPayParams setAppPayKey(String appPayKey) {
        this.appPayKey = appPayKey;
        return this;
    }

    public HuanTVPayParams setAppSerialNo(String appSerialNo) {
        this.appSerialNo = appSerialNo;
        return this;
    }

    public HuanTVPayParams setData(String data) {
        this.data = data;
        return this;
    }

    public HuanTVPayParams setNoticeType(String noticeType) {
        this.noticeType = noticeType;
        return this;
    }

    public HuanTVPayParams setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
        return this;
    }

    public HuanTVPayParams setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public HuanTVPayParams setProductCount(String productCount) {
        this.productCount = productCount;
        return this;
    }

    public HuanTVPayParams setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public HuanTVPayParams setProductPrice(String productPrice) {
        this.productPrice = productPrice;
        return this;
    }

    public HuanTVPayParams setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public HuanTVPayParams setSignType(String signType) {
        this.signType = signType;
        return this;
    }

    /**
     * Sets only the type; the matching validateParam cannot be changed through this class and
     * stays empty.
     */
    public HuanTVPayParams setValidateType(String validateType) {
        this.validateType = validateType;
        return this;
    }

}
