/*
 * Opens the subject detail page, but only for routes whose pagetype is "SubjectDetail". It carries
 * page, area and title data in a Bundle.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import android.os.Bundle
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 功能描述：跳转某个专题详情
 */
class RouteRulePageInfo : IRouteRule {
    private val routeName = "PageInfo"

    override fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    ) {
        // Any other pagetype, including null, returns without navigating. The comparison is exact,
        // so "subjectdetail" does not match.
        val pageType = paramsMap["pagetype"] as String?
        if (pageType != "SubjectDetail") {
            return
        }
        // If PageID is missing, page_id is stored as null. The other three entries come from the
        // caller's arguments and area config.
        val bundle = Bundle().apply {
            putString("page_id", paramsMap["PageID"] as String?)
            putString("page_name", pageName)
            putString("area_name", areaConfig.areaName)
            putString("subject_title", dataTitle)
        }
        // Unlike the recorder routes, this navigation call receives the context.
        PageRouter.buildPostcard("/more/subjectDetail").with(bundle).navigation(context)
    }

    companion object {

    }

}
