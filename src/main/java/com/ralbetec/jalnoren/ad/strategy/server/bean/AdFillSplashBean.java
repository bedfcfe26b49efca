package com.ralbetec.jalnoren.ad.strategy.server.bean;

/**
 * The Splash settings of a placement's configValue (times in seconds, flags 1/0).
 */
public class AdFillSplashBean {
    public int showTime;
    public int isFullScreenClick;
}
