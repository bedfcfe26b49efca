/*
 * Accepts the offline-help route and does nothing, so the route resolves without error and without
 * navigation. All five arguments are ignored.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 功能描述：离线帮助，不做任何处理
 */
internal class RouteRuleOfflineHelp : IRouteRule {
    private val routeName = "offlineHelp"

    override fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    ) {
    }

    companion object {

    }

}
