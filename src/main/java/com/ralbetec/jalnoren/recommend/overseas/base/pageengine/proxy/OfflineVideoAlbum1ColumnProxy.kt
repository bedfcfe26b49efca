/*
 * Binds a one-column offline video album row, showing the cover through Glide, the title, file
 * size and episode count, plus a select icon shown only in selection mode. trackPageView, the
 * item's click tracking hook, also handles selection. In selection mode it reports the tap, calls
 * a base selection helper and returns before base tracking. Outside selection mode it reports an
 * album click and then defers to the base class. Full binds and "Selection-Changed" payloads both
 * refresh the icon through one binding extension.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderOfflineVideoAlbum1ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoAlbumBean

/**
 * Description：离线视频一列Proxy
 */
class OfflineVideoAlbum1ColumnProxy : AbsOfflineVideoAlbumProxy<ViewHolderOfflineVideoAlbum1ColumnBinding>() {

    override fun bindWithPayloads(
        data: OfflineVideoAlbumBean,
        position: Int,
        payloads: List<Any>,
    ) {
        super.bindWithPayloads(data, position, payloads)
        if (payloads.contains("Selection-Changed")) {
            vBinding.refreshSelectionIcon()
        }
    }

    override fun bind(data: OfflineVideoAlbumBean, position: Int) {
        super.bind(data, position)
        // The icon is refreshed before the activity check, so it updates even when the cover load
        // is skipped.
        vBinding.refreshSelectionIcon()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        vBinding.frForbiddenMask.isVisible = data.active
        vBinding.ivForbidden.isSelected = true
        // The play icon is the inverse of the forbidden mask and shows only for inactive albums.
        vBinding.ivPlay.isVisible = !data.active
        vBinding.tvTitle.text = data.title
        vBinding.tvAlbumFileSize.text = data.albumFileSize
        vBinding.tvAlbumNumber.text = data.albumNumber
        vBinding.root.setClickEffect(ClickEffect.ITEM)
    }

    override fun trackPageView(data: OfflineVideoAlbumBean, pageName: String) {
        // Both selection branches return early, so base trackPageView never runs in selection
        // mode.
        if (isSelectionMode()) {
            if (isItemSelectable(data)) {
                EventsReporter.offlinePageClick(
                    operation = "视频TAB-进入管理模式-取消选中",
                    videoAlbumId = data.albumId
                )
                isItemSelected(data)
                return
            }
            EventsReporter.offlinePageClick(
                operation = "视频TAB-进入管理模式-选中",
                videoAlbumId = data.albumId
            )
            canToggleItem(data)
            return
        }
        EventsReporter.offlinePageClick(
            operation = "点击专辑",
            videoAlbumId = data.albumId
        )
        super.trackPageView(data, pageName)
    }

    /**
     * An extension on the binding so bind and payload refresh share the same visibility and icon
     * logic.
     */
    private fun ViewHolderOfflineVideoAlbum1ColumnBinding.refreshSelectionIcon() {
        ivSelectState.isVisible = isSelectionMode()
        ivSelectState.setImageResource(getOfflineIconRes())
    }

    /**
     * Clears the cover's Glide request so a reused row does not flash the previous album's image.
     */
    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
