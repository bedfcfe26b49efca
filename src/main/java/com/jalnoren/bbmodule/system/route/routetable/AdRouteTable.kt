/*
 * Routes ad-category requests by interface name to ad service calls and records a result for each
 * one it handles. The base class's matching runs first, then one of four handlers is picked, and
 * any other name sets no result here. Each handler calls GameProtocolManager's ad route service,
 * and the two banner handlers also post a BannerAdStateEvent on the default EventBus.
 */
package com.jalnoren.bbmodule.system.route.routetable

import com.jalnoren.bbmodule.system.route.BBRouteConstant
import com.jalnoren.bbmodule.system.route.BBRouteRequest
import com.ralbetec.android.gameprotocol.GameProtocolManager
import com.ralbetec.android.gameprotocol.param.BannerAdStateEvent
import org.greenrobot.eventbus.EventBus

/**
 *Describe:广告分类的路由表
 */
class AdRouteTable(classify: String) : BBRouteTable(classify) {

    override fun startMatchInterface(bbRouteRequest: BBRouteRequest) {
        // Placed before the switch so the base step precedes every ad call.
        super.startMatchInterface(bbRouteRequest)
        when (bbRouteRequest.interfaceName) {
            // 移除BannerAd广告
            "removeBanner" -> {
                removeBanner()
            }

            // 展示插屏广告
            "showInterstitial" -> {
                showInterstitial()
            }

            // 展示BannerAd广告
            "showBanner" -> {
                showBanner()
            }

            // 判断插屏广告是否加载
            "isInterstitialLoad" -> {
                isInterstitialLoad()
            }
        }
    }

    /**
     * 移除BannerAd广告
     */
    private fun removeBanner() {
        GameProtocolManager.getInstance().getAdRouteService().removeBannerAd()
        // 广播通知广告业务层
        EventBus.getDefault().post(BannerAdStateEvent.REMOVE_AD)
        // Set last, so success is reported only after the service call and the event post have
        // returned.
        setResult(BBRouteConstant.getRequestSuccess())
    }

    /**
     * 展示插屏广告
     */
    private fun showInterstitial() {
        GameProtocolManager.getInstance().getAdRouteService().showInterstitial()
        setResult(BBRouteConstant.getRequestSuccess())
    }

    /**
     * 展示BannerAd广告
     */
    private fun showBanner() {
        GameProtocolManager.getInstance().getAdRouteService().showBanner(0)
        // 广播通知广告业务层
        EventBus.getDefault().post(BannerAdStateEvent.ADD_AD)
        setResult(BBRouteConstant.getRequestSuccess())
    }

    /**
     * 判断插屏广告是否加载
     */
    private fun isInterstitialLoad() {
        // The result is the service's readiness value itself, not a success constant.
        setResult(GameProtocolManager.getInstance().getAdRouteService().isInterstitialReady())
    }
}
