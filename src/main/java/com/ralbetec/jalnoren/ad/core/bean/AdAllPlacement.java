/*
 * The config can only be read here, since no field has a setter: values are whatever the object
 * was built with, and any the config left out stay 0 or null, so callers should expect null lists.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The whole placement config: every placement, the traffic platform, the self-media apps and
 * the settings that come with it.
 */
public class AdAllPlacement {
    private int trafficPlatFormID;
    private int crashLatestVerID;
    private List<AdPlacement> places;
    private CopyOnWriteArrayList<ConfigSettingInfo> configInfos;
    private CopyOnWriteArrayList<SelfMediaAppInfo> appInfoList;
    private AdErrorFeatures adErrorFeatures;

    public int getTrafficPlatFormID() {
        return trafficPlatFormID;
    }

    public int getCrashLatestVerID() {
        return crashLatestVerID;
    }

    public List<AdPlacement> getPlaces() {
        return places;
    }

    /**
     * Returns the live list, not a copy. Because it is copy-on-write, it can be iterated while
     * another thread changes it, and the loop sees the contents as they were when it began.
     */
    public CopyOnWriteArrayList<ConfigSettingInfo> getConfigInfos() {
        return configInfos;
    }

    public CopyOnWriteArrayList<SelfMediaAppInfo> getAppInfoList() {
        return appInfoList;
    }

    public AdErrorFeatures getAdErrorFeatures() {
        return adErrorFeatures;
    }
}
