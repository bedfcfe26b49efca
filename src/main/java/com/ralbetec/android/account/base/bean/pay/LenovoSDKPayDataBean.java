/*
 * Holds the fields of one payment order as a mutable bean typed as IOrderPayData, filled through
 * setters and read back through getters with no checks or conversion in between. Amounts and the
 * period are numeric, and the rest are strings that stay null until set.
 */
package com.ralbetec.android.account.base.bean.pay;

import com.ralbetec.android.account.base.interfaces.IOrderPayData;

public class LenovoSDKPayDataBean implements IOrderPayData {

    private String goodsCode;
    private String goodsName;
    /**
     * goosDesc is the field's real name, and its accessors getGoosDesc and setGoosDesc use that
     * same spelling.
     */
    private String goosDesc;
    private String mchNo;
    /**
     * payAmount and deductionFee are longs and deductionPeriod is an int, all 0 until set; this
     * class fixes no unit or range for them.
     */
    private long payAmount;
    private String payNotify;
    private String contractUrl;
    private String productId;
    private int deductionPeriod;
    private long deductionFee;

    /**
     * Sets nothing, so the numeric fields start at 0 and the strings at null.
     */
    public LenovoSDKPayDataBean() {
    }


    public String getContractUrl() {
        return this.contractUrl;
    }

    public long getDeductionFee() {
        return this.deductionFee;
    }

    public int getDeductionPeriod() {
        return this.deductionPeriod;
    }

    public String getGoodsCode() {
        return this.goodsCode;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getGoosDesc() {
        return this.goosDesc;
    }

    public String getMchNo() {
        return this.mchNo;
    }

    public long getPayAmount() {
        return this.payAmount;
    }

    public String getPayNotify() {
        return this.payNotify;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public void setDeductionFee(long deductionFee) {
        this.deductionFee = deductionFee;
    }

    public void setDeductionPeriod(int deductionPeriod) {
        this.deductionPeriod = deductionPeriod;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoosDesc(String goosDesc) {
        this.goosDesc = goosDesc;
    }

    public void setMchNo(String mchNo) {
        this.mchNo = mchNo;
    }

    public void setPayAmount(long payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayNotify(String payNotify) {
        this.payNotify = payNotify;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
