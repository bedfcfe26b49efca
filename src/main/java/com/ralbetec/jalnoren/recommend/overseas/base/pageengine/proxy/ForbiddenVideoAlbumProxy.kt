/*
 * Binds a watched video album row in the forbidden list. bind refreshes the selection icon and
 * fills the cover, title and watch time, while a "Selection-Changed" partial rebind refreshes only
 * the icon. trackPageView branches on selection mode. Inside it, it reports an event carrying the
 * album id and toggles the item's selection; outside it, it passes the item to a
 * ForbiddenSelectionCallBack. onRecycled clears the cover load.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.selection.ext.toggleItemSelection
import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderForbiddenVideoAlbumBinding
import com.ralbetec.jalnoren.recommend.overseas.base.offline.ForbiddenSelectionCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

internal class ForbiddenVideoAlbumProxy :
    AbsOfflineProxy<ForbiddenVideoAlbumBean, ViewHolderForbiddenVideoAlbumBinding>() {

    /**
     * Placeholder and error image are the same drawable, so a failed load looks the same as one
     * still in progress.
     */
    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_media_album_cover

    override val errorResId: Int
        get() = R.drawable.default_view_holder_media_album_cover

    override fun bind(data: ForbiddenVideoAlbumBean, position: Int) {
        super.bind(data, position)
        vBinding.apply {
            refreshSelection()
            //封面
            if (ActivityUtils.isActivityAlive(context)) {
                // Skipped when the activity is gone, because Glide.with rejects a destroyed
                // activity.
                Glide.with(context)
                    .load(data.cover)
                    .apply(requestOptions)
                    .into(ivCover)
            }
            //专辑名
            tvTitle.text = data.title
            //观看时间
            tvWatchTime.text = data.watchTimestamp
            //点击效果
            root.setClickEffect(ClickEffect.ITEM)
        }
    }

    override fun bindWithPayloads(
        data: ForbiddenVideoAlbumBean,
        position: Int,
        payloads: List<Any>
    ) {
        super.bindWithPayloads(data, position, payloads)
        // Other payloads get only the base handling.
        if (payloads.contains("Selection-Changed")) {
            refreshSelection()
        }
    }

    override fun trackPageView(data: ForbiddenVideoAlbumBean, pageName: String) {
        if (isSelectionMode()) {
            // Both branches toggle, and isItemSelectable only chooses which operation name goes
            // into the report, which is sent first. With a null adapter or RecyclerView the event
            // is reported but no selection changes.
            if (isItemSelectable(data)) {
                EventsReporter.forbiddenRecordPageClick(
                    operation = "视频TAB-进入管理-取消选中",
                    videoAlbumId = data.albumId
                )
                adapter?.recyclerView?.toggleItemSelection(data)
            } else {
                EventsReporter.forbiddenRecordPageClick(
                    operation = "视频TAB-进入管理-选中",
                    videoAlbumId = data.albumId
                )
                adapter?.recyclerView?.toggleItemSelection(data)
            }
        } else {
            (adapter as? SelectionAdapter<*>)?.callback?.let { back ->
                if (back is ForbiddenSelectionCallBack) {
                    back.onForbiddenItem(data)
                }
            }
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // Cancels any pending cover request so a recycled view does not later receive the old
        // item's image.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

    private fun refreshSelection() {
        // The icon itself is hidden outside selection mode, yet its image is reset on each call so
        // it is correct once the mode turns on.
        vBinding.ivSelectState.visibility = if (isSelectionMode()) View.VISIBLE else View.GONE
        vBinding.ivSelectState.setImageResource(getOfflineIconRes())
    }
}
