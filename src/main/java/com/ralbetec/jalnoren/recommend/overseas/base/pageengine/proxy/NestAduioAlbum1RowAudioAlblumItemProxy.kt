/*
 * Reports a click on an audio album item nested in a one-row audio album module, after the base
 * proxy's own tracking. Only the recommend tab and the subject detail page send an event. Both
 * pass the album id and position, but they build the module and operation text differently.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean

class NestAduioAlbum1RowAudioAlblumItemProxy : AbsNest1RowAudioAlbumItemProxy<AudioAlbumBean>() {
    override fun onPageTracked(
        data: AudioAlbumBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // The two empty branches match their pages so that nothing is sent there; dropping them
        // would not change behaviour.
        when(pageName) {
            // No click report on these pages
            "首页-好学页" -> {}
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
            "首页-好看页" -> {}
            "专题详情页" -> {
                // The subject page joins module, area and action into one operation string, so
                // area "A" gives "音频内容栏目-A-点击音频专辑".
                EventsReporter.subjectPageClick(
                    operation = "音频内容栏目-${data.areaConfig.areaName}-点击音频专辑",
                    position = data.position,
                    audioAlbumID = data.albumId
                )
            }
        }
    }
}
