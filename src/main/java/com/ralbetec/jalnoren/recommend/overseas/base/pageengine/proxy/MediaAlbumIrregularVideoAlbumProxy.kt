package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

class MediaAlbumIrregularVideoAlbumProxy : AbsMediaAlbumIrregularProxy<VideoAlbumBean>() {
    override fun bind(data: VideoAlbumBean, position: Int) {
        super.bind(data, position)
        // Album cards pass their own promotion fields, set after super.bindData.
        bindPromotion(data.promotionTitle6, data.promotionSubTitle6, data.style)
    }

    override fun onPageTracked(
        data: VideoAlbumBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only the subject page event uses this. The recommend page builds its own label, which
        // reads "点击视频" rather than "点击视频专辑" for non-VIP albums.
        val clickType = if (data.isVip) "点击VIP视频" else "点击视频专辑"
        // The watch page sends albumName4 and albumId but no rank. For a subject page click with
        // title "Songs" and a non-VIP album, eventResult is "异形视频内容栏目-Songs-点击视频专辑".
        when (pageName) {
            "首页-推荐页" -> EventsReporter.recommendPage(
                if (data.isVip) "点击VIP视频" else "点击视频",
                pageName = pageNameDesc,
                shortVideoId = data.albumId,
                age = AgePageHelper.getSelectedAge(),
                sourcePosition = data.position,
                sourcePage = data.pageSource,
                sectionName = "异形视频内容栏目-${data.sectionInfo.title}",
            )
            "首页-好看页" -> EventsReporter.watchPageClick(
                sourcePage = data.pageSource,
                sourcePosition = data.position,
                columnProperty = "点击异形视频内容栏目",
                videoAlbumName = data.albumName4,
                videoId = data.albumId,
                sectionId = data.sectionInfo.title,
            )

            "首页-好学页" -> EventsReporter.mainPageClick(
                sectionId = data.sectionInfo.title,
                sectionPosition = data.position,
                sectionName = "点击异形视频内容栏目",
                topLabel = data.pageSource,
            )

            "专题详情页" -> EventsReporter.subjectPageClick(
                eventResult = "异形视频内容栏目-${data.sectionInfo.title}-$clickType",
                albumId = data.albumId,
                gradeIndex = data.position,
                sectionTemplateId = data.layoutType
            )
        }
    }
}
