/*
 * Opens the "/recorder/offline" page through PageRouter with only a "from_str" source label, built
 * from the item title.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 功能描述：下载列表
 */
internal class RouteRuleDownloadList : IRouteRule {
    private val routeName = "DownloadList"

    override fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    ) {
        // The title is joined with a dash only when it is non-empty. "Songs" gives "路由-Songs", and
        // "" gives "路由".
        val dataTitleVal = if (dataTitle.isNotEmpty()) "-$dataTitle" else ""
        val fromStr = "路由$dataTitleVal"
        // Unlike CacheList, no "from" flag goes into the bundle, so the target page reads only the
        // label.
        PageRouter.buildPostcard("/recorder/offline")
            .with(
                bundleOf(
                    "from_str" to fromStr,
                )
            ).navigation()
    }

    companion object {

    }

}
