/*
 * Opens either a single video or a video album for a topic. Both the topic and the video come as
 * numeric strings, and the area's moduleCode and the page name are passed along to the bound bean.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * 功能描述：打开视频列表、视频详情
 */
internal class RouteRuleVideo : IRouteRule {
    private val routeName = "native_videoalbum"

    override fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    ) {
        // topicId must be a String that parses as an Int. "12" passes, while "abc" or a missing
        // key returns.
        val topicIdStr = paramsMap["topicId"] as String? ?: return
        val topicId = topicIdStr.toIntOrNull() ?: return
        val videoIdStr = paramsMap["videoId"] as String?
        val videoId = videoIdStr.orEmpty().toIntOrNull() ?: 0
        // A positive videoId opens a single-video placeholder, and 0 or a negative value opens the
        // topic's album. For example, topicId "12" with videoId "7" gives
        // createPlaceholder(moduleCode, 12, 7).
        if (videoId > 0) {
            VideoSingleBean.createPlaceholder(areaConfig.moduleCode, topicId, videoId)
                .bind(context, pageName)
        } else {
            VideoAlbumBean.createEmpty(areaConfig.moduleCode, topicId).bind(context, pageName)
        }
    }

    companion object {

    }

}
