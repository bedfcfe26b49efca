package com.ralbetec.jalnoren.ad.strategy.server.bean;

/**
 * The Banner settings of a placement's configValue (times in seconds, flags 1/0).
 */
public class AdFillBannerBean {
    public int highPriceAutoRefresh;
    public float highPrice;
    public int midPriceAutoRefresh;
    public float midPrice;
}
