/*
 * Reports clicks on an audio album card in the two-column audio layout. The base class's handling
 * runs first. The page name then picks the analytics call. "首页-推荐页" logs through recommendPage
 * with the age group, module, position, album ID and tab description. "专题详情页" logs through
 * subjectPageClick. Any other page name adds no event here.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean

class AudioAlbum2ColumnAudioAlbumProxy :
    AbsAudioAlbum2ColumnProxy<AudioAlbumBean>() {

    override fun onPageTracked(data: AudioAlbumBean, pageName: String, pageNameDesc: String) {
        // Runs before the page-specific event, so the base class's handling is never skipped when
        // an event is added below.
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {

            }
            "首页-好看页" -> {

            }
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = "点击音频专辑",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "音频内容栏目-${data.areaConfig.areaName}",
                    position = data.position,
                    audioAlbumID = data.albumId,
                    tabPageName = pageNameDesc
                )
            }
            "专题详情页" -> {
                EventsReporter.subjectPageClick(
                    operation = "音频内容栏目-${data.areaConfig.areaName}-点击音频专辑",
                    position = data.position,
                    audioAlbumID = data.albumId
                )
            }
        }
    }
}
