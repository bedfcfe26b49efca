/*
 * Binds a single-audio row in the one-column audio list. It uses the same subtitle icon setup as
 * the album row but shows the track length instead of a count, and reports audio clicks on two
 * pages.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.text.format.DateUtils
import androidx.appcompat.content.res.AppCompatResources
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean

/**
 * Description: 音频代理类（单个音频）
 */
class AudioAlbum1ColumnAudioSingleProxy : AbsAudioAlbum1ColumnProxy<AudioSingleBean>() {

    override fun bind(data: AudioSingleBean, position: Int) {
        super.bind(data, position)
        // Bounds are set explicitly because setCompoundDrawablesRelative uses the drawable's
        // existing bounds. The icon is 13dp square with a 2dp gap before the text.
        val drawable = AppCompatResources.getDrawable(context, data.subLabelIcon)?.also {
            it.setBounds(0, 0, 13.dpToPx(), 13.dpToPx())
        }
        vBinding.tvSubTitle.compoundDrawablePadding = 2.dpToPx()
        vBinding.tvSubTitle.setCompoundDrawablesRelative(drawable, null, null, null)
        // duration is treated as seconds. For example, 125 becomes "02:05" and 3725 becomes
        // "1:02:05".
        vBinding.tvSubTitle.text = DateUtils.formatElapsedTime(data.duration.toLong())
    }

    override fun onPageTracked(data: AudioSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Events go out only on the subject detail and recommend pages, and each carries both
        // audioId and albumId. The other two named pages are matched but send nothing beyond the
        // base tracking.
        when (pageName) {
            "专题详情页" -> {
                //专题详情页
                EventsReporter
                    .subjectPageClick("音频内容栏目-" + data.areaConfig.areaName + "-点击音频",
                        audioID = data.audioId, audioAlbumID = data.albumId)
            }
            "首页-好学页" -> {
                //好学页

            }
            "首页-好看页" -> {
                //好看页

            }
            "首页-推荐页" -> {
                //推荐页

                EventsReporter
                    .recommendPage(
                        "点击音频",
                        ageGroup = AgePageHelper.getAgeGroup(),
                        module = "音频内容栏目-" + data.areaConfig.areaName,
                        name = data.title,
                        audioID = data.audioId, audioAlbumID = data.albumId,
                        tabPageName = pageNameDesc
                    )
            }
        }
    }
}
