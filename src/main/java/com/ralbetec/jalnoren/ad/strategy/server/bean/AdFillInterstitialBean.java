package com.ralbetec.jalnoren.ad.strategy.server.bean;

/**
 * The Interstitial settings of a placement's configValue (times in seconds, flags 1/0).
 */
public class AdFillInterstitialBean {
    public int showTime;
    public int closeType;
    public int isFullViewClick;
}
