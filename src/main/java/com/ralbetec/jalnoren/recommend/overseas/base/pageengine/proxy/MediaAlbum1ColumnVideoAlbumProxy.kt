/*
 * Shows and tracks video albums in the one-column media style. bind clears the subtitle, because
 * albums have none. onPageTracked sends a click event chosen by page name, and most of the four
 * branches add the album id. The VIP flag changes the operation label on the subject and recommend
 * pages.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 *desc 视频1列样式-视频专辑
 */
class MediaAlbum1ColumnVideoAlbumProxy
    : AbsMediaAlbum1ColumnProxy<VideoAlbumBean>() {
    override fun bind(data: VideoAlbumBean, position: Int) {
        // The subtitle is blanked after super.bind, so it overrides any text the base class set.
        // Swapping the order would let the base text show.
        super.bind(data, position)
        //无副标题信息
        vBinding.tvSubTitle.text = ""
    }

    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // clickName is used only on the subject page. The recommend branch builds its own label.
        val clickName = if (data.isVip) "点击VIP视频" else "点击视频专辑"
        when (pageName) {
            //专题详情页
            "专题详情页" -> {
                // For example, a non-VIP album in area "A" gives "视频内容栏目-A-点击视频专辑", and this
                // branch also passes albumId.
                EventsReporter.subjectPageClick(
                    operation = "视频内容栏目-${data.areaConfig.areaName}-$clickName",
                    albumId = data.albumId,
                    position = data.position
                )
            }
            //好学页
            "首页-好学页" -> {
                // This branch sends no album id, unlike the other three.
                EventsReporter.mainPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击视频内容栏目"
                )
            }
            //好看页
            "首页-好看页" -> {
                // The watch page sends the album id as videoAlbumId.
                EventsReporter.watchPageClick(
                    module = data.areaConfig.areaName,
                    position = data.position,
                    operation = "点击视频内容栏目",
                    videoAlbumId = data.albumId
                )
            }
            //推荐页
            "首页-推荐页" -> {
                // For the recommend page, non-VIP albums are labelled "点击视频", not "点击视频专辑". VIP
                // albums get "点击VIP视频", and the age group and tab name are sent too.
                EventsReporter.recommendPage(
                    operation = if (data.isVip) "点击VIP视频" else "点击视频",
                    videoAlbumID = data.albumId,
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "视频内容栏目-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
        }
    }

}
