package com.ralbetec.jalnoren.ad.core;

/**
 * What a house-ad click hands to the app: the page to open (url, title, orientation, title bar),
 * the mini program to start, and which ad and placement it came from.
 */
public class OwnCallbackInfo {
    public String placementId;
    public AdProviderType provider;
    public String adID;
    public String dotTag;
    public String title;
    public String url;
    public boolean isLandscape;
    public boolean isShowTitle;
    /**
     * How long the page may stay open, from the ad's own config.
     */
    public int ownH5ShowTime;
    public String miniprogramID;
    public String miniprogramPath;
    public int miniprogramType;
}
