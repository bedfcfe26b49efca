/*
 * Launches an installed app by its package key, or opens the app market page for that key when the
 * app is not installed.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import com.ralbetec.android.util.AppUtils
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MarketUtil

/**
 * 功能描述：跳转APP 或者应用市场
 */
internal class RouteRuleApp : IRouteRule {
    private val routeName = "appinfo"

    override fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    ) {
        // A missing or empty appKey ends the call with no action. The value must be a String or
        // null.
        val appKey = paramsMap["appKey"] as String?
        if (appKey.isNullOrEmpty()) {
            return
        }
        // The installed check decides the branch. For example, a key found on the device goes to
        // launchApp, and any other key goes to MarketUtil with the same key.
        if (AppUtils.isAppInstalled(appKey)) {
            AppUtils.launchApp(appKey)
        } else {
            MarketUtil.openMarket(context, appKey)
        }
    }

    companion object {

    }

}
