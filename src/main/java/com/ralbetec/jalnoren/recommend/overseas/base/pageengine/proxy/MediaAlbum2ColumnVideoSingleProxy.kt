/*
 * Reports clicks on a single-video card in the two-column album layout. It has no bind override,
 * so the display comes from the base proxy. Its tracking follows the same rule as the one-column
 * single-video card: base tracking first, then one event chosen by the page name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class MediaAlbum2ColumnVideoSingleProxy : AbsMediaAlbum2ColumnProxy<VideoSingleBean>() {
    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // One label serves both the recommend and the subject-page branches: "点击VIP视频" for VIP
        // videos and "点击视频" for the rest.
        val clickType = if (data.isVip) "点击VIP视频" else "点击视频"
        // Only the watch-page branch also sends the video name. A page name outside the four cases
        // reports nothing extra.
        when (pageName) {
            "首页-推荐页" -> EventsReporter.recommendPage(
                operation = clickType,
                videoAlbumID = data.albumId,
                ageGroup = AgePageHelper.getAgeGroup(),
                module = "视频内容栏目-${ data.areaConfig.areaName }",
                position = data.position,
                tabPageName = pageNameDesc
            )

            "首页-好看页" -> EventsReporter.watchPageClick(
                module = data.areaConfig.areaName,
                position = data.position,
                operation = "点击视频内容栏目",
                videoAlbumId = data.albumId,
                videoName = data.videoName
            )

            "首页-好学页" -> EventsReporter.mainPageClick(
                module = data.areaConfig.areaName,
                position = data.position,
                operation = "点击视频内容栏目"
            )

            "专题详情页" -> EventsReporter.subjectPageClick(
                operation = "视频内容栏目-${ data.areaConfig.areaName }-$clickType",
                albumId = data.albumId,
                position = data.position
            )
        }
    }
}
