package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * Single-video card in the one-column album layout. The subtitle shows albumName5 instead of
 * whatever the base binding puts there.
 */
class MediaAlbum1ColumnVideoSingleProxy : AbsMediaAlbum1ColumnProxy<VideoSingleBean>() {
    override fun bind(data: VideoSingleBean, position: Int) {
        super.bind(data, position)
        // This is set after super.bindData, so it overrides any subtitle the base class wrote.
        binding.tvSubTitle.text = data.albumName5
    }

    /**
     * The base report runs first, then at most one page-specific event. Age is read at click time,
     * not when the card was bound.
     */
    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // VIP videos get a separate label, used by both the recommend page and subject page
        // events.
        val clickType = if (data.isVip) "点击VIP视频" else "点击视频"
        // Only these four page names add an event; any other page gets just the base report. For a
        // subject page click with title "Songs" and a non-VIP video, eventResult is
        // "视频内容栏目-Songs-点击视频".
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
