/*
 * Reports events for a promoted video album card; after the base onPageTracked, the host page name
 * picks the EventsReporter call, and three of the four branches also carry the album's id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 配置推广-卡片模块 视图代理
 */
class PromoteVideoAlbumProxy : AbsPromoteProxy<VideoAlbumBean>() {

    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Unmatched page names fall through with no report, since there is no else branch.
        when (pageName) {
            "首页-推荐页" -> {
                // Album id, age group and the module "通用推广模块-" plus area name are sent together
                // with pageNameDesc as the tab name.
                EventsReporter.recommendPage(
                    operation = "点击推广图",
                    videoAlbumID = data.albumId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "通用推广模块-${data.areaConfig.areaName}",
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页" -> {
                // The only branch here that sends no album fields, just the area name and
                // operation.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击推广图"
                )
            }
            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    operation = "点击推广图",
                    videoAlbumId = data.albumId,
                    videoAlbumName = data.albumName
                )
            }
            "专题详情页" -> {
                EventsReporter.subjectPageClick(
                    operation = "点击通用推广图-${data.areaConfig.areaName}",
                    albumId = data.albumId
                )
            }
        }
    }

}
