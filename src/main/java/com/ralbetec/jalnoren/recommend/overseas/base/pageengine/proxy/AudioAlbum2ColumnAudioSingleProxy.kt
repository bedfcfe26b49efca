/*
 * Reports clicks on a single audio card in the two-column audio layout. It mirrors the album
 * proxy's page-name dispatch but sends a different operation text. After the base handling,
 * "首页-推荐页" goes to recommendPage with age group, module, position, both IDs and the tab
 * description. "专题详情页" goes to subjectPageClick. Other page names add nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean

class AudioAlbum2ColumnAudioSingleProxy :
    AbsAudioAlbum2ColumnProxy<AudioSingleBean>() {

    /**
     * Works like the album variant, but for a single audio. Each event also carries audioId as
     * audioID, so the track is identified along with its album.
     */
    override fun onPageTracked(data: AudioSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {

            }
            "首页-好看页" -> {

            }
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = "点击音频",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "音频内容栏目-${data.areaConfig.areaName}",
                    position = data.position,
                    audioAlbumID = data.albumId,
                    audioID = data.audioId,
                    tabPageName = pageNameDesc
                )
            }
            "专题详情页" -> {
                // subjectPageClick takes no module argument, so the area name is folded into the
                // operation string instead.
                EventsReporter.subjectPageClick(
                    operation = "音频内容栏目-${data.areaConfig.areaName}-点击音频",
                    position = data.position,
                    audioAlbumID = data.albumId,
                    audioID = data.audioId
                )
            }
        }
    }
}
