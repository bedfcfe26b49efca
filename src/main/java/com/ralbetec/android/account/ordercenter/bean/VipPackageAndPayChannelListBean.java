package com.ralbetec.android.account.ordercenter.bean;

import java.util.List;

/**
 * The VIP package list answer: the VIP packages and the product (one-off) packages.
 */
public class VipPackageAndPayChannelListBean {

    private List<VipPackageInfoBean> packageInfoList;
    private List<VipPackageInfoBean> packageInfoProductList;

    public List<VipPackageInfoBean> getPackageInfoList() {
        return packageInfoList;
    }

    public List<VipPackageInfoBean> getPackageInfoProductList() {
        return packageInfoProductList;
    }
}
