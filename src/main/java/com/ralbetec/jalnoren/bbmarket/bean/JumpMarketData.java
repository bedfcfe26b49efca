/*
 * Mutable bean that carries one store jump into BBMarketSDKManager.jumpMarket. There the package
 * name becomes the store page's id, the UTM map becomes its referrer, and the market tag picks
 * which app opens it. The two-argument constructor fills only the tag and package name and leaves
 * everything else at its default.
 */
package com.ralbetec.jalnoren.bbmarket.bean;

import java.util.Map;

/**
 * One jump to an app store: the store (market tag), the app's package name there (and the
 * source app's), the store's silent/direct download data, the app id, the download type
 * (BBMarketSDKManager.getAutoDownType) and the UTM values handed to the store page.
 */
public class JumpMarketData {
    /**
     * If this package is installed, the intent is pinned to it. Otherwise, including when it is
     * null or empty, Android chooses any app that handles market links.
     */
    private String marketTag;
    /**
     * Null or empty makes jumpMarket return false before any intent is built.
     */
    private String jumpMarketPackageName;
    private String sourceAppJumpMarketPackageName;
    private String marketSilentData;
    private String marketDirectData;
    private int appID;
    /**
     * Only stored here: the setter takes any int, and getAutoDownType's 0, 1 or 2 must be computed
     * and set by the caller.
     */
    private int autoDownType;
    /**
     * Each entry is encoded into one referrer string, which is encoded again as a single
     * parameter. For example, {utm_source=a, utm_medium=b} gives
     * referrer=utm_source%3Da%26utm_medium%3Db. The order follows the map's iteration order; a
     * null or empty map adds no referrer.
     */
    private Map<String, String> utmMap;

    public JumpMarketData() {
    }

    public JumpMarketData(String marketTag, String jumpMarketPackageName) {
        this.marketTag = marketTag;
        this.jumpMarketPackageName = jumpMarketPackageName;
    }

    public String getMarketTag() {
        return marketTag;
    }

    public void setMarketTag(String marketTag) {
        this.marketTag = marketTag;
    }

    public String getJumpMarketPackageName() {
        return jumpMarketPackageName;
    }

    public void setJumpMarketPackageName(String jumpMarketPackageName) {
        this.jumpMarketPackageName = jumpMarketPackageName;
    }

    public String getSourceAppJumpMarketPackageName() {
        return sourceAppJumpMarketPackageName;
    }

    public void setSourceAppJumpMarketPackageName(String sourceAppJumpMarketPackageName) {
        this.sourceAppJumpMarketPackageName = sourceAppJumpMarketPackageName;
    }

    public String getMarketSilentData() {
        return marketSilentData;
    }

    public void setMarketSilentData(String marketSilentData) {
        this.marketSilentData = marketSilentData;
    }

    public String getMarketDirectData() {
        return marketDirectData;
    }

    public void setMarketDirectData(String marketDirectData) {
        this.marketDirectData = marketDirectData;
    }

    public int getAppID() {
        return appID;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public int getAutoDownType() {
        return autoDownType;
    }

    public void setAutoDownType(int autoDownType) {
        this.autoDownType = autoDownType;
    }

    public Map<String, String> getUtmMap() {
        return utmMap;
    }

    public void setUtmMap(Map<String, String> utmMap) {
        this.utmMap = utmMap;
    }
}
