/*
 * Handles the mini-program route without any navigation. It reads values from paramsMap and starts
 * no screen, and it ignores the other arguments.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 功能描述：微信小程序路由，只读取参数，不做跳转
 */
internal class RouteRuleMiniProgram : IRouteRule {
    private val routeName = "babyMiniProgram"

    override fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    ) {
        // A missing appid ends the call at once. The value must be a String or null.
        val appid = paramsMap["appid"] as String?
        if (appid == null) {// 跳转小程序ID
            return
        }

        val path = paramsMap["title"] as String?
        val isFormal = paramsMap["direction"] as String?
        val isRelease = isFormal == "0"
    }

    companion object {

    }

}
