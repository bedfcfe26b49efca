/*
 * Holds the three auto-renewal inputs for a monthly TV order, set and read through plain
 * accessors, with a toString for logging.
 */
package com.ralbetec.android.pay.library.bean;

/**
 * des 电视包月下单-按月自动续费 依赖参数
 */
public class HisenseTvPayUsrEntrust {

    /**
     * 支付平台名,0：海信支付,1:Google支付
     */
    private int payPlatform;

    /**
     * 按月自动续费标识位，0：不支持自动续费 1：支持自动续费
     */
    private int status;

    /**
     * 第三方签约号（用于查询参数），已经签约过的用户需要回传
     */
    private String outParentTradeNo;


    public String getOutParentTradeNo() {
        return outParentTradeNo;
    }
    public int getPayPlatform() {
        return payPlatform;
    }
    /**
     * Reads 0 on a new instance, which by the field comment means auto-renewal is not supported
     * until setStatus(1) is called.
     */
    public int getStatus() {
        return status;
    }

    public void setOutParentTradeNo(String outParentTradeNo) {
        this.outParentTradeNo = outParentTradeNo;
    }
    public void setPayPlatform(int payPlatform) {
        this.payPlatform = payPlatform;
    }
    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Builds one line such as HisenseTvPayUsrEntrust{payPlatform:1, status:1,
     * outParentTradeNo:null}; a null trade number prints as the text null.
     */
    @Override
    public String toString() {
        return new StringBuffer("HisenseTvPayUsrEntrust{")
                .append("payPlatform:")
                .append(payPlatform)
                .append(", status:")
                .append(status)
                .append(", outParentTradeNo:")
                .append(outParentTradeNo)
                .append('}')
                .toString();
    }
}
