/*
 * Reports a click on a single-video item in the two-column hot set module to EventsReporter, after
 * the base proxy's own tracking has run. The item's VIP flag picks the operation text, and the
 * page name picks which reporter method is called. Any page name other than the two matched sends
 * nothing beyond the base call.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class MediaHotSet2ColumnVideoSingleProxy : AbsMediaHotSet2ColumnProxy<VideoSingleBean>() {
    override fun onPageTracked(
        data: VideoSingleBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // VIP items report "点击VIP视频" on either page; only this wording differs from non-VIP items.
        val eventName = if (data.isVip) {
            "点击VIP视频"
        } else {
            "点击视频"
        }
        when (pageName) {
            "专题详情页" -> {
                // The module label, area name and operation are joined into one string here, so
                // area "A" on a VIP item gives "视频内容栏目(带背景)-A-点击VIP视频".
                EventsReporter.subjectPageClick(
                    operation = "视频内容栏目(带背景)-${data.areaConfig.areaName}-$eventName",
                    albumId = data.albumId,
                    position = data.position
                )
            }
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = eventName,
                    videoAlbumID = data.albumId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "视频内容栏目(带背景)-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
