/*
 * Binds and tracks a single-video card in the irregular album layout. bind adds the promotion
 * title, subtitle and style after the base bind. onPageTracked sends one "异形"-labelled event
 * chosen by the page name after the base tracking, and only the watch page also gets the video
 * name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class MediaAlbumIrregularVideoSingleProxy : AbsMediaAlbumIrregularProxy<VideoSingleBean>() {

    override fun bind(data: VideoSingleBean, position: Int) {
        super.bind(data, position)
        // bindPromotion is called after super.bind, in the same order as the other irregular
        // cards.
        bindPromotion(data.promotionTitle, data.promotionSubTitle, data.style)
    }

    override fun onPageTracked(
        data: VideoSingleBean, pageName: String, pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Shared by the recommend and the subject-page branches: "点击VIP视频" for VIP videos,
        // otherwise "点击视频".
        val clickType = if (data.isVip) "点击VIP视频" else "点击视频"
        // Example: a non-VIP video with areaName "A" reports "异形视频内容栏目-A-点击视频" on the subject
        // page. Page names other than these four send nothing extra.
        when (pageName) {
            "首页-推荐页" -> EventsReporter.recommendPage(
                operation = clickType,
                videoAlbumID = data.albumId,
                ageGroup = AgePageHelper.getAgeGroup(),
                module = "异形视频内容栏目-${data.areaConfig.areaName}",
                position = data.position,
                tabPageName = pageNameDesc
            )

            "首页-好看页" -> EventsReporter.watchPageClick(
                module = data.areaConfig.areaName,
                position = data.position,
                operation = "点击异形视频内容栏目",
                videoAlbumId = data.albumId,
                videoName = data.videoName
            )

            "首页-好学页" -> EventsReporter.mainPageClick(
                module = data.areaConfig.areaName,
                position = data.position,
                operation = "点击异形视频内容栏目"
            )

            "专题详情页" -> EventsReporter.subjectPageClick(
                operation = "异形视频内容栏目-${data.areaConfig.areaName}-$clickType",
                albumId = data.albumId,
                position = data.position
            )
        }
    }
}
