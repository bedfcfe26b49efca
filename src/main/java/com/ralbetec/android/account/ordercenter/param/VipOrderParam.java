/*
 * Value holder for a VIP order's pay channel and package id, filled only through the static create
 * factory.
 */
package com.ralbetec.android.account.ordercenter.param;

public class VipOrderParam {
    private String payChannel;
    private String packageId;

    public static VipOrderParam create(String payChannel, String packageId){
        VipOrderParam param=new VipOrderParam();
        param.payChannel=payChannel;
        param.packageId=packageId;
        return param;
    }
}
