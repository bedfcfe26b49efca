/*
 * Reports clicks on a video-album card in the two-column hot-set layout, and its module labels
 * carry "(带背景)". Only the subject page and the recommend page get an extra event after the base
 * tracking. The watch and learn pages, like any other name, get the base tracking alone.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

class MediaHotSet2ColumnVideoAlbumProxy : AbsMediaHotSet2ColumnProxy<VideoAlbumBean>() {
    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Used only by the subject-page branch, where a non-VIP album ends its operation with
        // "点击视频专辑". The recommend branch sends "点击视频" instead.
        val clickType = if (data.isVip) "点击VIP视频" else "点击视频专辑"
        // Example: a non-VIP album with areaName "A" reports "视频内容栏目(带背景)-A-点击视频专辑" on the subject
        // page, and "点击视频" with the module "视频内容栏目(带背景)-A" on the recommend page.
        when (pageName) {
            "专题详情页" -> EventsReporter.subjectPageClick(
                operation = "视频内容栏目(带背景)-${ data.areaConfig.areaName }-$clickType",
                albumId = data.albumId,
                position = data.position
            )

            "首页-推荐页" -> EventsReporter.recommendPage(
                operation = if (data.isVip) "点击VIP视频" else "点击视频",
                videoAlbumID = data.albumId,
                ageGroup = AgePageHelper.getAgeGroup(),
                module = "视频内容栏目(带背景)-${ data.areaConfig.areaName }",
                position = data.position,
                tabPageName = pageNameDesc
            )
        }
    }
}
