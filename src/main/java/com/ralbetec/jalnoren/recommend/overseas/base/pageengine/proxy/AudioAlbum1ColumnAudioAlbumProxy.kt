/*
 * Binds an album row in the one-column audio list on top of the shared layout from
 * AbsAudioAlbum1ColumnProxy. It fills the subtitle with an icon and a completed or not-completed
 * episode count, and reports album clicks on two pages.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.appcompat.content.res.AppCompatResources
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean

/**
 * Description: 音频专辑代理类
 */
class AudioAlbum1ColumnAudioAlbumProxy : AbsAudioAlbum1ColumnProxy<AudioAlbumBean>() {

    override fun bind(data: AudioAlbumBean, position: Int) {
        super.bind(data, position)
        // Bounds are set by hand because setCompoundDrawablesRelative, unlike its IntrinsicBounds
        // variant, draws with the drawable's existing bounds; here they are 13dp square. A null
        // drawable leaves the start slot empty.
        val drawable = AppCompatResources.getDrawable(context, data.subLabelIcon)?.also {
            it.setBounds(0, 0, 13.dpToPx(), 13.dpToPx())
        }
        vBinding.tvSubTitle.compoundDrawablePadding = 2.dpToPx()
        // After the icon, the subtitle text uses the completed or not-completed string resource,
        // chosen by isComplete, and formats audioCount into it.
        vBinding.tvSubTitle.setCompoundDrawablesRelative(drawable, null, null, null)
        //subLabelText
        vBinding.tvSubTitle.text = context.getString(
            if (data.isComplete) R.string.audio_count_complete else R.string.audio_count_uncomplete,
            data.audioCount
        )
    }

    override fun onPageTracked(data: AudioAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // Only the subject detail and recommend pages send an event, and both carry albumId. The
        // two other named pages match but send nothing, and unmatched pages get only the base
        // tracking.
        when (pageName) {
            "专题详情页" -> {
                //专题详情页
                EventsReporter
                    .subjectPageClick(
                        "音频内容栏目-" + data.areaConfig.areaName + "-点击音频专辑",
                        audioAlbumID = data.albumId
                    )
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
                        "点击音频专辑",
                        ageGroup = AgePageHelper.getAgeGroup(),
                        module = "音频内容栏目-" + data.areaConfig.areaName,
                        name = data.title,
                        audioAlbumID = data.albumId,
                        tabPageName = pageNameDesc
                    )
            }
        }
    }
}
