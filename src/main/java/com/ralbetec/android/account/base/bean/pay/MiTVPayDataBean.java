/*
 * Holds the fields of one payment order as a mutable IOrderPayData bean: four strings and one long
 * amount, set and read back through plain accessors with no validation. A value never set reads
 * back as null, or as 0 for the amount.
 */
package com.ralbetec.android.account.base.bean.pay;

import com.ralbetec.android.account.base.interfaces.IOrderPayData;

/**
 * @文件描述：米家设备支付所需字段
 */
public class MiTVPayDataBean implements IOrderPayData {


    private String appId;
    private String customerOrderId;
    private String orderDesc;
    private String rid;
    /**
     * The only numeric field; as a long it defaults to 0.
     */
    private long trxAmount;

    public MiTVPayDataBean() {
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCustomerOrderId() {
        return this.customerOrderId;
    }

    public String getOrderDesc() {
        return this.orderDesc;
    }

    public String getRid() {
        return this.rid;
    }

    public long getTrxAmount() {
        return this.trxAmount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCustomerOrderId(String customerOrderId) {
        this.customerOrderId = customerOrderId;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTrxAmount(long trxAmount) {
        this.trxAmount = trxAmount;
    }
}
