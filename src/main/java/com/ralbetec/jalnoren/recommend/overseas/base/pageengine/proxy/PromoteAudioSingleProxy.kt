/*
 * Reports taps on a single audio episode promotion. It follows the album proxy's page routing but
 * also sends the episode's albumId.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean

/**
 * 音频-单集 广告位运营数据 适配器
 *
 */

class PromoteAudioSingleProxy: AbsPromoteProxy<AudioSingleBean>() {

    override fun onPageTracked(data: AudioSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Page names are matched exactly; "首页-好学页" and "首页-好看页" fall into an empty branch and
        // unlisted names match nothing, so neither sends an event.
        when(pageName){
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = "点击推广图",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "通用推广模块-${data.areaConfig.areaName}",
                    position = data.position,
                    audioAlbumID = data.albumId,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页", "首页-好看页" -> {
            }
            "专题详情页" -> {
                // The topic detail event puts the area name inside the operation text rather than
                // in a separate module field.
                EventsReporter.subjectPageClick(
                    operation = "点击通用推广图-${data.areaConfig.areaName}",
                    position = data.position,
                    audioAlbumID = data.albumId
                )
            }
        }
    }

}
