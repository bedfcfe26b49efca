/*
 * Read-only holder of one product ID: with no setter, only reflection fills it, otherwise it stays
 * null.
 */
package com.jalnoren.service.coloring.api.pay.bean;

import androidx.annotation.Keep;

/**
 * 已购订单：购买的商品ID
 */
@Keep
public class GooglePurchaseBean {
    private String productID;

    public String getProductID() {
        return productID;
    }
}
