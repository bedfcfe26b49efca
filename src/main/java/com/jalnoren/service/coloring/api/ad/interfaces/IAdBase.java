package com.jalnoren.service.coloring.api.ad.interfaces;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityLifecycle;

/**
 * 广告基础组件方法
 */
public interface IAdBase
        extends IAdSDKBanner, IAdSDKInterstitial, IAdSDKRewordVideo, IAdSDKFeeds, IARouteActivityLifecycle {

    /**
     * Acts on one ad chosen by its name. This interface gathers the banner, interstitial,
     * reward-video and feed interfaces.
     */
    void handleAd(String adName);

    /**
     * Tells the ad module which page the following ad requests come from.
     */
    void sendFrom(String from);
}
