/*
 * Opens the "/recorder/history" page through PageRouter, carrying only a "from_str" label built
 * from the item title.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 功能描述：最近游玩
 */
internal class RouteRuleRecentProgram : IRouteRule {
    private val routeName = "RecentProgram"

    override fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    ) {
        // "Math" becomes "路由-Math", and an empty title leaves just "路由".
        val dataTitleVal = if (dataTitle.isNotEmpty()) "-$dataTitle" else ""
        val fromStr = "路由$dataTitleVal"
        // No "from" flag is set, so the history page gets the label alone.
        PageRouter.buildPostcard("/recorder/history").with(bundleOf("from_str" to fromStr))
            .navigation()
    }

    companion object {

    }

}
