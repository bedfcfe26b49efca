package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 2列专辑视频专辑
 */
class MediaAlbum2ColumnVideoAlbumProxy : AbsMediaAlbum2ColumnProxy<VideoAlbumBean>() {
    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only the subject page event uses this. The recommend page builds its own label, which
        // reads "点击视频" rather than "点击视频专辑" for non-VIP albums, so editing this leaves that event
        // unchanged.
        val clickType = if (data.isVip) "点击VIP视频" else "点击视频专辑"
        // The watch page sends albumName4 as videoAlbumName, while the single-video proxies send
        // albumName5. Only the four listed pages report an extra event.
        when (pageName) {
            "首页-推荐页" -> EventsReporter.recommendPage(
                eventResult = if (data.isVip) "点击VIP视频" else "点击视频",
                pageName = pageNameDesc,
                shortVideoId = data.albumId,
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
                videoAlbumName = data.albumName4,
                videoId = data.albumId,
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
                gradeIndex = data.position,
                sectionTemplateId = data.layoutType
            )
        }
    }
}
