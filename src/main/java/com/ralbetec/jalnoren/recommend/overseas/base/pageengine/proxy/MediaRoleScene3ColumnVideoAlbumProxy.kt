/*
 * Reports a click on a video album item in the three-column role scene module, after the base
 * proxy's own tracking. The VIP flag picks the operation text once, and the page name then chooses
 * which EventsReporter method receives it. Each branch sends the area name and position, and the
 * later two also send album details.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

class MediaRoleScene3ColumnVideoAlbumProxy : AbsMediaRoleScene3ColumnProxy<VideoAlbumBean>() {
    override fun onPageTracked(
        data: VideoAlbumBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // A VIP album is reported as "点击VIP视频", the same text the single-video proxies use for VIP
        // items, so the two kinds are not told apart by operation.
        val eventName = if (data.isVip) {
            "点击VIP视频"
        } else {
            "点击视频专辑"
        }
        when (pageName) {
            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = eventName
                )
            }
            "首页-推荐页" -> {
                // The module here is labelled "视频内容栏目-" plus the area name, not the role scene
                // label, and the album id is passed as videoAlbumID.
                EventsReporter.recommendPage(
                    operation = eventName,
                    videoAlbumID = data.albumId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "视频内容栏目-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好看页" -> {
                // Only this tab reports the album name as well as its id.
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = eventName,
                    videoAlbumId = data.albumId,
                    videoAlbumName = data.albumName
                )
            }
        }
    }
}
