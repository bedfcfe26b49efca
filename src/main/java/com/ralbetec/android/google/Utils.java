/*
 * Static helpers for billing Purchase objects and untyped lists.
 */
package com.ralbetec.android.google;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    /**
     * 取第一个商品ID，一次购买可能包含多个商品
     */
    public static String getFirstProductId(Purchase purchase) {
        // A purchase with an empty product list throws IndexOutOfBoundsException here.
        return purchase.getProducts().get(0);
    }

    public static List newList() {
        return new ArrayList();
    }
}
