/*
 * Binds a one-column history video row. It sets the cover, title, album name, watch time, tag, the
 * forbidden and play overlays, and the selection checkbox. A tap goes through trackPageView. In
 * selection mode it reports an event and toggles selection through the base class helpers.
 * Otherwise it reports a play event and opens the video through data.bind. A "Selection-Changed"
 * payload refreshes only the checkbox.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderHistoryVideo1ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryVideoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig

class HistoryVideo1ColumnProxy :
    AbsVideoHistoryProxy<ViewHolderHistoryVideo1ColumnBinding>() {

    override fun bind(data: HistoryVideoBean, position: Int) {
        super.bind(data, position)
        vBinding.apply {
            // Runs first so that a full bind shows the checkbox state for the current mode.
            refreshSelectState()
            if (ActivityUtils.isActivityAlive(context)) {
                // Unlike the game cards, the cover is always loaded through Glide, with no
                // bundled-drawable lookup.
                Glide.with(context)
                    .load(data.cover)
                    .apply(requestOptions)
                    .into(ivCover)
            }
            tvTitle.text = data.title
            // The icon is resolved from the tag config and the loading flag only, with no package
            // identifier.
            ivTag.setImageResource(
                MarkTagConfig.getMarkTagIcon(
                    data.markTagConfig,
                    data.loading
                )
            )
            tvSubTitle.text = data.albumName
            tvWatchTime.text = data.watchTime
            vBinding.frForbiddenMask.isVisible = data.active
            // ivForbidden is always set selected here, and the mask's visibility follows
            // data.active.
            vBinding.ivForbidden.isSelected = true
            // The play icon is the inverse of the forbidden mask: it shows only when data.active
            // is false.
            vBinding.ivPlay.isVisible = !data.active
            root.setClickEffect(ClickEffect.ITEM)
        }
    }

    override fun bindWithPayloads(
        data: HistoryVideoBean,
        position: Int,
        payloads: List<Any>
    ) {
        super.bindWithPayloads(data, position, payloads)
        // Any other payload leaves the row as the base class binds it.
        if ("Selection-Changed" in payloads) {
            refreshSelectState()
        }
    }

    private fun refreshSelectState() {
        vBinding.ivSelectState.isVisible = isSelectionMode()
        vBinding.ivSelectState.setImageResource(
            getOfflineIconRes()
        )
    }

    override fun trackPageView(data: HistoryVideoBean, pageName: String) {
        // In selection mode a tap only changes selection and never starts playback. Both branches
        // report the album and video ids.
        if (isSelectionMode()) {
            if (isItemSelectable(data)) {
                EventsReporter.historyRecordPageClick(
                    operation = "视频TAB-进入管理-取消选中",
                    videoAlbumId = data.albumId,
                    videoId = data.videoId
                )
                // This is reached when isItemSelectable(data) is true, after the cancel-selection
                // event.
                isItemSelected(data)
            } else {
                EventsReporter.historyRecordPageClick(
                    operation = "视频TAB-进入管理-选中",
                    videoAlbumId = data.albumId,
                    videoId = data.videoId
                )
                canToggleItem(data)
            }
        } else {
            EventsReporter.historyRecordPageClick(
                operation = "视频TAB-点击播放",
                videoAlbumId = data.albumId,
                videoId = data.videoId
            )
            // Playback is opened only outside selection mode, after the play event is reported.
            data.bind(context, getPageName())
        }
    }

    override fun onRecycled() {
        // Clears the cover request so that recycled rows do not flash the previous video's cover.
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .clear(vBinding.ivCover)
        }
    }
}
