/*
 * Read-only holder; only reflection can fill orderList, so it may be null.
 */
package com.ralbetec.android.account.ordercenter.bean;

import java.util.List;

/**
 * The order list answer.
 */
public class OrderInfoList {

    private List<OrderInfoBean> orderList;

    public List<OrderInfoBean> getOrderList() {
        return orderList;
    }
}
