/*
 * Binds and tracks a video-album card in the irregular album layout. After the base bind, it
 * passes the album's promotion title, subtitle and style to bindPromotion. Tracking runs the base
 * step first and then one "异形"-labelled event chosen by the page name, which carries the album id
 * on every page except the learn page.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

class MediaAlbumIrregularVideoAlbumProxy : AbsMediaAlbumIrregularProxy<VideoAlbumBean>() {
    override fun bind(data: VideoAlbumBean, position: Int) {
        super.bind(data, position)
        // Runs after the base bind, with the same three promotion fields as the other irregular
        // cards.
        bindPromotion(data.promotionTitle, data.promotionSubTitle, data.style)
    }

    override fun onPageTracked(
        data: VideoAlbumBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Used only by the subject-page branch. The recommend branch sends "点击视频", not "点击视频专辑",
        // for a non-VIP album.
        val clickType = if (data.isVip) "点击VIP视频" else "点击视频专辑"
        // Example: a VIP album with areaName "A" reports "点击VIP视频" with the module "异形视频内容栏目-A" on
        // the recommend page, and "异形视频内容栏目-A-点击VIP视频" on the subject page.
        when (pageName) {
            "首页-推荐页" -> EventsReporter.recommendPage(
                operation = if (data.isVip) "点击VIP视频" else "点击视频",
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
                videoAlbumId = data.albumId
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
