/*
 * Binds and tracks a single audio card in the recommend-column layout. Binding matches the album
 * variant: a 13dp start icon tinted with the page's subtitle colour when a colour style exists.
 * Here the subtitle text is the track's duration rather than an audio count. Tracking runs the
 * base handling, then sends recommendPage or subjectPageClick by page name, identifying the card
 * by its album ID.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.format.DateUtils
import androidx.appcompat.content.res.AppCompatResources
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefaultBg
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean

class AudioAlbumRecommendColumnAudioSingleProxy :
    AbsAudioAlbumRecommendColumnProxy<AudioSingleBean>() {

    override fun bind(data: AudioSingleBean, position: Int) {
        // Base binding runs first, so the subtitle icon and text set below are applied after it.
        super.bind(data, position)
        val mDrawableLabelIcon =
            AppCompatResources.getDrawable(context, data.subLabelIcon)?.apply {
                setBounds(
                    0, 0, 13.dpToPx(), 13.dpToPx()
                )
                // SRC_ATOP paints the subtitle colour only where the icon has pixels; with no
                // colour style the icon is left untinted.
                data.pageColorStyle?.apply {
                    colorFilter = PorterDuffColorFilter(
                        contentSubTitleColor.orEmpty().parseColorOrDefaultBg(),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
        vBinding.tvSubTitle.apply {
            compoundDrawablePadding = 2.dpToPx()
            setCompoundDrawablesRelative(mDrawableLabelIcon, null, null, null)
            // formatElapsedTime treats the value as seconds. For example, 125 gives 02:05 and 3725
            // gives 1:02:05.
            text =
                DateUtils.formatElapsedTime(data.duration.toLong())
        }
    }

    override fun onPageTracked(data: AudioSingleBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "首页-好学页" -> {

            }
            "首页-好看页" -> {

            }
            "首页-推荐页" -> {
                // The event identifies the card by albumId alone, the same as the album variant in
                // this layout.
                EventsReporter.recommendPage(
                    operation = "点击音频",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = "音频专辑推荐-${data.areaConfig.areaName}",
                    position = data.position,
                    audioAlbumID = data.albumId,
                    tabPageName = pageNameDesc
                )
            }
            "专题详情页" -> {
                EventsReporter.subjectPageClick(
                    operation = "音频专辑推荐-${data.areaConfig.areaName}-点击音频",
                    position = data.position,
                    audioAlbumID = data.albumId
                )
            }
        }
    }
}
