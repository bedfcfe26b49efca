/*
 * Opens the member center page and tags the visit with a "from" string made from the route's
 * optional source parameter.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 功能描述：跳转会员中心
 */
class RouteRuleMemberCenter : IRouteRule {
    private val routeName = "MemberCenter"

    override fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    ) {
        // A missing source becomes empty, so "from" reads "路由-" with a trailing dash. For example,
        // source "banner" gives "路由-banner".
        val source = paramsMap["source"] as String?
        PageRouter.buildPostcard("/account/membercenter")
            .with(
                bundleOf(
                    "from" to "路由-${source.orEmpty()}"
                )
            ).navigation()
    }

    companion object {

    }

}
