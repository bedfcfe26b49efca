package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class MediaAlbumIrregularVideoSingleProxy : AbsMediaAlbumIrregularProxy<VideoSingleBean>() {

    override fun bind(data: VideoSingleBean, position: Int) {
        super.bind(data, position)
        // Single-video cards pass their own promotion fields, and style is passed through
        // unchanged.
        bindPromotion(data.promotionTitle7, data.promotionSubTitle7, data.style)
    }

    override fun onPageTracked(
        data: VideoSingleBean, pageName: String, pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Both the recommend and subject events use this, so they switch to the VIP label
        // together.
        val clickType = if (data.isVip) "点击VIP视频" else "点击视频"
        // Unlike the irregular collection and album proxies, this one sends rank: as
        // shortCartoonNum on the recommend page and as rankNum on the watch and subject pages. The
        // watch page also sends videoName and sends albumName5 as videoAlbumName.
        when (pageName) {
            "首页-推荐页" -> EventsReporter.recommendPage(
                clickType,
                pageName = pageNameDesc,
                shortVideoId = data.albumId,
                shortCartoonNum = data.rank,
                age = AgePageHelper.getSelectedAge(),
                sourcePosition = data.position,
                sourcePage = data.pageSource,
                sectionName = "异形视频内容栏目-${data.sectionInfo.title}",
            )

            "首页-好看页" -> EventsReporter.watchPageClick(
                sourcePage = data.pageSource,
                sourcePosition = data.position,
                columnProperty = "点击异形视频内容栏目",
                videoName = data.videoName,
                videoId = data.albumId,
                videoAlbumName = data.albumName5,
                rankNum = data.rank,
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
                rankNum = data.rank,
                albumId = data.albumId,
                gradeIndex = data.position,
                sectionTemplateId = data.layoutType
            )
        }
    }
}
