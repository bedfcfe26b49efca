/*
 * Binds a two-column offline video album tile with cover, title and forbidden mask, with no play
 * icon and no selection handling. Its click tracking reports an album click to the
 * personality-page channel before the base tracking runs, and it clears the cover's Glide request
 * on recycle.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderOfflineVideoAlbum2ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.getModuleTitle

/**
 * Description：离线视频两列Proxy
 */
class OfflineVideoAlbum2ColumnProxy : AbsOfflineVideoAlbumProxy<ViewHolderOfflineVideoAlbum2ColumnBinding>() {

    /**
     * 绑定数据
     */
    override fun bind(data: OfflineVideoAlbumBean, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        vBinding.frForbiddenMask.isVisible = data.active
        vBinding.ivForbidden.isSelected = true
        // The play icon stays hidden here whatever the active flag is, unlike the one-column row.
        vBinding.ivPlay.isVisible = false
        vBinding.tvTitle.text = data.title
    }

    override fun trackPageView(data: OfflineVideoAlbumBean, pageName: String) {
        // The report is sent in every case, ahead of the base tracking.
        EventsReporter.personalityPageClick(
            operation = "点击专辑",
            videoAlbumID = data.albumId
        )
        super.trackPageView(data, pageName)
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
