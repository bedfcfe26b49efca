package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

/**
 * A house ad's fill settings (its selfConfigValue JSON).
 */
public class AdFillOwnBean {
    /** 2: an irregular (cut-out) picture. */
    public int picType;
    /** How long an in-app H5 page shows, ms. */
    public int inAppH5ShowTime;
    /** 1: the banner stays in rest mode. */
    public int isShowBanner;
    public int restModeType;
}
