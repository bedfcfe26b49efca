package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * Reports the same fields as the one-column single-video proxy, so keep both in step when event
 * fields change.
 */
class MediaAlbum2ColumnVideoSingleProxy : AbsMediaAlbum2ColumnProxy<VideoSingleBean>() {
    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Both the recommend and subject events use this, so the VIP split applies to both.
        val clickType = if (data.isVip) "点击VIP视频" else "点击视频"
        // rank goes out as shortCartoonNum on the recommend page and as rankNum on the watch and
        // subject pages. For a subject page click with title "Songs" and a VIP video, eventResult
        // is "视频内容栏目-Songs-点击VIP视频".
        when (pageName) {
            "首页-推荐页" -> EventsReporter.recommendPage(
                eventResult = clickType,
                pageName = pageNameDesc,
                shortVideoId = data.albumId,
                shortCartoonNum = data.rank,
                age = AgePageHelper.getSelectedAge(),
                sourcePosition = data.position,
                sourcePage = data.pageSource,
                sectionName = "视频内容栏目-${
                    data.sectionInfo.title
                }",
            )

            "首页-好看页" -> EventsReporter.watchPageClick(
                sourcePage = data.pageSource,
                sourcePosition = data.position,
                columnProperty = "点击视频内容栏目",
                videoName = data.videoName,
                videoId = data.albumId,
                videoAlbumName = data.albumName5,
                rankNum = data.rank,
                sectionId = data.sectionInfo.title,
            )

            "首页-好学页" -> EventsReporter.mainPageClick(
                sectionId = data.sectionInfo.title,
                sectionPosition = data.position,
                sectionName = "点击视频内容栏目",
                topLabel = data.pageSource,
            )

            "专题详情页" -> EventsReporter.subjectPageClick(
                eventResult = "视频内容栏目-${
                    data.sectionInfo.title
                }-$clickType",
                albumId = data.albumId,
                rankNum = data.rank,
                gradeIndex = data.position,
                sectionTemplateId = data.layoutType
            )
        }
    }
}
