/*
 * Binds a single-video card in the one-column album layout and reports its clicks to analytics.
 * bind lets the base proxy fill the view first and then writes the album name into the subtitle.
 * onPageTracked runs the base tracking first and then sends at most one extra event, chosen by the
 * page name, with an operation label that depends on the VIP flag.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * Single-video card in the one-column album layout. The subtitle shows albumName5 instead of
 * whatever the base vBinding puts there.
 */
class MediaAlbum1ColumnVideoSingleProxy : AbsMediaAlbum1ColumnProxy<VideoSingleBean>() {
    override fun bind(data: VideoSingleBean, position: Int) {
        // The base binding runs first, so the subtitle written below replaces whatever that call
        // put in tvSubTitle.
        super.bind(data, position)
        vBinding.tvSubTitle.text = data.albumName
    }

    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // VIP videos get "点击VIP视频" and all others get "点击视频". The recommend branch sends this
        // label as it is, and the subject-page branch puts it at the end of its operation string.
        val clickType = if (data.isVip) "点击VIP视频" else "点击视频"
        // Only these four literal page names send an extra event; any other name gets just the
        // base tracking. Example: a non-VIP video with areaName "A" on "专题详情页" reports the
        // operation "视频内容栏目-A-点击视频".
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
