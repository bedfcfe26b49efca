/*
 * Declares ad operations the game routes to its host: preloading, checking and showing an
 * interstitial, and showing or removing a banner.
 */
package com.ralbetec.android.gameprotocol.interfaces

import com.ralbetec.android.gameengine.base.business.ifs.IService

/**
 * 广告服务接口
 */
interface IAdRouteService: IService {
    /**
     * 预加载广告
     */
    fun preloadAd();

    /**
     * Reports whether an interstitial is ready; the implementation decides what ready means.
     */
    fun isInterstitialReady(): Boolean

    /**
     * 展示全屏页
     */
    fun showInterstitial();

    /**
     * 展示banner
     * @param layout banner位置
     */
    fun showBanner(layout: Int);

    /**
     * 移除banner
     */
    fun removeBannerAd()
}
