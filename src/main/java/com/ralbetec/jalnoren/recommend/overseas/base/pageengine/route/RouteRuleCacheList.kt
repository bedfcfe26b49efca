/*
 * Opens the "/recorder/offline" page through PageRouter. It passes a true "from" flag and a source
 * label built from the item title.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 功能描述：离线列表
 */
internal class RouteRuleCacheList : IRouteRule {
    private val routeName = "CacheList"

    override fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    ) {
        // Builds the label suffix. A title "Cartoons" gives "路由-Cartoons", and an empty title
        // gives plain "路由" with no dash.
        val dataTitleVal = if (dataTitle.isNotEmpty()) "-$dataTitle" else ""
        val fromStr = "路由$dataTitleVal"
        // The boolean "from" entry is what sets this call apart from DownloadList, which opens the
        // same path without it.
        PageRouter.buildPostcard("/recorder/offline")
            .with(
                bundleOf(
                    "from" to true,
                    "from_str" to fromStr,
                )
            ).navigation()
    }

    companion object {

    }

}
