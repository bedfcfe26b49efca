/*
 * Reports a click on a single video item in the three-column role scene module, after the base
 * proxy's own tracking. The VIP flag picks the operation text once, and the page name then chooses
 * which EventsReporter method is called. Each branch sends the area name and position, and the
 * later two add album and video details.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class MediaRoleScene3ColumnVideoSingleProxy : AbsMediaRoleScene3ColumnProxy<VideoSingleBean>() {
    override fun onPageTracked(
        data: VideoSingleBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // VIP items report "点击VIP视频" and others "点击视频单曲", which differs from the two-column
        // proxy's "点击视频".
        val eventName = if (data.isVip) {
            "点击VIP视频"
        } else {
            "点击视频单曲"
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
                // The video's album id goes out as videoAlbumID; the module uses the "视频内容栏目-"
                // prefix.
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
                // This tab carries the most detail: album id and name plus the video's own name.
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = eventName,
                    videoAlbumId = data.albumId,
                    videoAlbumName = data.albumName,
                    videoName = data.videoName
                )
            }
        }
    }
}
