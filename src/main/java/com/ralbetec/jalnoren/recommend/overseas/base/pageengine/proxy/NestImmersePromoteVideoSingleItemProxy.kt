package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * 通用沉浸式推广-单视频
 */
class NestImmersePromoteVideoSingleItemProxy: AbsNestImmersePromoteItemProxy<VideoSingleBean>() {
    override fun onPageTracked(data: VideoSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)

        // Computed for both branches, but only the subject detail page uses it. Single videos say
        // "点击视频" where albums say "点击视频专辑".
        val clickName = if (data.isVip) "点击VIP视频" else "点击视频"

        if (pageName == "专题详情页") {
            EventsReporter.subjectPageClick(
                subjectChildModule = "通用沉浸式推广-${data.style.name}-$clickName",
                albumId = data.albumId,
                videoId = data.videoId,
                sort = data.position,
                subjectName = data.subjectTitle
            )
        } else if (pageName == "首页-推荐页") {
            // Sends both albumId and videoId. Any other pageName sends nothing beyond super.
            EventsReporter.recommendPage(
                channelModule = "点击通用沉浸式推广",
                albumId = data.albumId,
                videoId = data.videoId,
                ageGroup = AgePageHelper.ageGroup(),
                currentModuleUniqueName = "通用沉浸式推广-${data.style.name}",
                sort1 = data.position,
                botCommentName = data.title,
                pageNameDesc = pageNameDesc
            )
        }
    }
}
