/*
 * Binds a two-column history video card with a cover, title, tag and forbidden mask. Every tap
 * reports a personality-page click and then opens the video through data.bind. Selection mode is
 * not handled.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderHistoryVideo2ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryVideoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.getModuleTitle

class HistoryVideo2ColumnProxy :
    AbsVideoHistoryProxy<ViewHolderHistoryVideo2ColumnBinding>() {

    override fun bind(data: HistoryVideoBean, position: Int) {
        super.bind(data, position)
        vBinding.apply {
            if (ActivityUtils.isActivityAlive(context)) {
                Glide.with(context)
                    .load(data.cover)
                    .apply(requestOptions)
                    .into(ivCover)
            }
            tvTitle.text = data.title
            ivTag.setImageResource(
                MarkTagConfig.getMarkTagIcon(
                    data.markTagConfig,
                    data.loading
                )
            )
            vBinding.frForbiddenMask.isVisible = data.active
            // ivForbidden is always selected, while the mask's visibility follows data.active.
            vBinding.ivForbidden.isSelected = true
            // The play icon stays hidden whatever the value of data.active.
            vBinding.ivPlay.isVisible = false
        }
    }

    override fun trackPageView(data: HistoryVideoBean, pageName: String) {
        // The event is sent before opening the video, and the pageName parameter is not consulted.
        EventsReporter.personalityPageClick(
            operation = "点击视频",
            videoAlbumID = data.albumId,
            videoID = data.videoId
        )
        data.bind(context, getPageName())
    }

    override fun onRecycled() {
        // Cancels the pending cover load when the holder is reused.
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .clear(vBinding.ivCover)
        }
    }
}
