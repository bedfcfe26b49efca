/*
 * Reports taps on an audio album promotion for the page it sits on, after the shared promotion
 * tracking in AbsPromoteProxy.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean

/**
 * 音频-专辑 音频-专辑 广告位运营数据 适配器
 *
 */

class PromoteAudioAlbumProxy: AbsPromoteProxy<AudioAlbumBean>() {

    override fun onPageTracked(data: AudioAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Page names are matched exactly; the study and watch home pages, like any unlisted name,
        // send no event here.
        when(pageName){
            "首页-推荐页" -> {
                // Module joins a fixed prefix with the area name, so area "A" gives "通用推广模块-A";
                // the age group is read at report time.
                EventsReporter.recommendPage(
                    operation = "点击推广图",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "通用推广模块-${data.areaConfig.areaName}",
                    position = data.position,
                    tabPageName = pageNameDesc
                )
            }
            "首页-好学页", "首页-好看页" -> {
            }
            "专题详情页" -> {
                EventsReporter.subjectPageClick(
                    operation = "点击通用推广图-${data.areaConfig.areaName}",
                    position = data.position
                )
            }
        }
    }

}
