/*
 * Renders one favorited video as a row with cover, title, album name and selection state. bind and
 * a "Selection-Changed" payload both refresh the selection icon; trackPageView branches on
 * selection mode, toggling selection on the adapter's RecyclerView in management mode and
 * otherwise reporting a play event and handing off through bind(context, pageName). onRecycled
 * clears the Glide request on the cover.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.selection.ext.toggleItemSelection
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderCollectionVideo1ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionVideoBean

class CollectionVideo1ColumnProxy :
    AbsVideoCollectionProxy<ViewHolderCollectionVideo1ColumnBinding>() {

    override fun bind(data: CollectionVideoBean, position: Int) {
        super.bind(data, position)

        vBinding.apply {
            refreshSelection()
            if (ActivityUtils.isActivityAlive(context)) {
                Glide.with(context).load(data.cover).apply(requestOptions).into(ivCover)
            }
            tvTitle.text = data.title
            // Resource 0 leaves the tag with no image, so a non-VIP item shows no badge even when
            // the view is reused.
            ivTag.setImageResource(if (data.isVip) R.drawable.icon_vip else 0)
            tvSubTitle.text = data.albumName

            frForbiddenMask.isVisible = data.active
            ivForbidden.isSelected = true
            // The play icon shows exactly when the forbidden mask is hidden, both following
            // data.active.
            ivPlay.isVisible = !data.active

            root.setClickEffect(ClickEffect.ITEM)
        }
    }

    override fun bindWithPayloads(data: CollectionVideoBean, position: Int, payloads: List<Any>) {
        super.bindWithPayloads(data, position, payloads)

        if (payloads.contains("Selection-Changed")) refreshSelection()
    }

    override fun trackPageView(data: CollectionVideoBean, pageName: String): Unit = data.run {
        // In selection mode each event carries the album and video IDs and the selection is
        // toggled whichever branch runs; isItemSelectable only picks the operation text.
        if (isSelectionMode()) {
            if (isItemSelectable(data)) {
                EventsReporter.collectionRecordPageClick(
                    operation = "视频TAB-进入管理-取消选中",
                    videoAlbumId = this.albumId,
                    videoId = this.videoId
                )
                adapter?.recyclerView?.toggleItemSelection(data)
            } else {
                EventsReporter.collectionRecordPageClick(
                    operation = "视频TAB-进入管理-选中",
                    videoAlbumId = this.albumId,
                    videoId = this.videoId
                )
                adapter?.recyclerView?.toggleItemSelection(data)
            }
        } else {
            EventsReporter.collectionRecordPageClick(
                operation = "视频TAB-点击播放",
                videoAlbumId = this.albumId,
                videoId = this.videoId
            )
            // Inside data.run this resolves to a two-argument bind, not the proxy's bind(data,
            // position).
            bind(context, pageName)
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

    private fun refreshSelection() {
        vBinding.apply {
            // The state icon is hidden outside selection mode; its image comes from
            // getOfflineIconRes either way.
            ivSelectState.isVisible = isSelectionMode()
            ivSelectState.setImageResource(getOfflineIconRes())
        }
    }
}
