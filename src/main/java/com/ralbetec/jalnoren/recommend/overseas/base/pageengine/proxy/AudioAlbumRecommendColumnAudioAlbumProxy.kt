/*
 * Binds and tracks an audio album card in the recommend-column layout. bind lets the base class
 * fill the card first, then sets the subtitle. The subtitle gets a 13dp label icon, tinted with
 * the page's subtitle colour when a colour style exists. Its text reads as complete or ongoing
 * with the album's audio count. onPageTracked runs the base handling, then reports the click to
 * recommendPage or subjectPageClick depending on the page name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.appcompat.content.res.AppCompatResources
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefaultBg
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean

class AudioAlbumRecommendColumnAudioAlbumProxy :
    AbsAudioAlbumRecommendColumnProxy<AudioAlbumBean>() {

    override fun bind(data: AudioAlbumBean, position: Int) {
        // Base binding runs first, so the subtitle icon and text set below are applied after it.
        super.bind(data, position)
        // If the drawable lookup returns null, the apply block is skipped and the subtitle is
        // shown without a leading icon.
        val mDrawableLabelIcon =
            AppCompatResources.getDrawable(context, data.subLabelIcon)?.apply {
                // Bounds must be set here because setCompoundDrawablesRelative, unlike its
                // WithIntrinsicBounds variant, draws with the drawable's current bounds.
                setBounds(
                    0, 0, 13.dpToPx(), 13.dpToPx()
                )
                // Without a page colour style the icon keeps its own colours. With one, SRC_ATOP
                // keeps the icon's shape and paints it in the subtitle colour. A null colour is
                // passed to parseColorOrDefaultBg as an empty string.
                data.pageColorStyle?.apply {
                    colorFilter = PorterDuffColorFilter(
                        contentSubTitleColor.orEmpty().parseColorOrDefaultBg(),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
        vBinding.tvSubTitle.apply {
            compoundDrawablePadding = 2.dpToPx()
            // Icon goes at the start side, so it sits on the right in right-to-left layouts.
            setCompoundDrawablesRelative(mDrawableLabelIcon, null, null, null)
            // Both format strings take audioCount as their argument; isComplete only chooses which
            // wording surrounds the count.
            text =
                if (data.isComplete) {
                    // Context is qualified with the proxy because a bare context inside the
                    // TextView's apply block would resolve to the view's own context.
                    this@AudioAlbumRecommendColumnAudioAlbumProxy.context.getString(R.string.audio_count_complete, data.audioCount)
                } else {
                    this@AudioAlbumRecommendColumnAudioAlbumProxy.context.getString(R.string.audio_count_uncomplete, data.audioCount)
                }
        }
    }

    override fun onPageTracked(data: AudioAlbumBean, pageName: String, pageNameDesc: String) {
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
                    module = "音频专辑推荐-${data.areaConfig.areaName}",
                    position = data.position,
                    audioAlbumID = data.albumId,
                    tabPageName = pageNameDesc
                )
            }
            "专题详情页" -> {
                // The operation string carries the "音频专辑推荐" prefix, which keeps these clicks apart
                // from the two-column layout's events on the same page.
                EventsReporter.subjectPageClick(
                    operation = "音频专辑推荐-${data.areaConfig.areaName}-点击音频专辑",
                    position = data.position,
                    audioAlbumID = data.albumId
                )
            }
        }
    }
}
