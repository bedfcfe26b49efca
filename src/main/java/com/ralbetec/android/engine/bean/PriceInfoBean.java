package com.ralbetec.android.engine.bean;

import java.io.Serializable;

/**
 * The price of a page item as the server sends it ("priceInfo"): price type, price and discount,
 * and the time the price holds.
 */
public class PriceInfoBean implements Serializable {

    private long priceID;
    private int priceType;
    private double price;
    private double discount;
    private long beginTime;
    private long endTime;
}
