/*
 * Binds a single watched video row in the forbidden list. bind refreshes the selection icon and
 * fills the cover, title, album name and watch time, while a "Selection-Changed" partial rebind
 * refreshes only the icon. trackPageView branches on selection mode. Inside it, it reports an
 * event carrying both album and video ids and toggles the item's selection; outside it, it passes
 * the item to a ForbiddenSelectionCallBack. onRecycled clears the cover load.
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
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderForbiddenVideoSingleBinding
import com.ralbetec.jalnoren.recommend.overseas.base.offline.ForbiddenSelectionCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

internal class ForbiddenVideoSingleProxy :
    AbsOfflineProxy<ForbiddenVideoSingleBean, ViewHolderForbiddenVideoSingleBinding>() {

    /**
     * Placeholder and error image share one drawable, so a failed cover looks like one still
     * loading.
     */
    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_media_album_cover

    override val errorResId: Int
        get() = R.drawable.default_view_holder_media_album_cover

    override fun bind(data: ForbiddenVideoSingleBean, position: Int) {
        super.bind(data, position)
        vBinding.apply {
            refreshSelection()
            //封面
            if (ActivityUtils.isActivityAlive(context)) {
                Glide.with(context)
                    .load(data.cover)
                    .apply(requestOptions)
                    .into(vBinding.ivCover)
            }
            //视频名称
            tvTitle.text = data.title
            //所属专辑
            tvSubTitle.text = data.albumName
            //观看时间
            tvWatchTime.text = data.watchTimestamp
            //点击效果
            root.setClickEffect(ClickEffect.ITEM)
        }
    }

    // 使用 payloads 局部刷新选中状态
    override fun bindWithPayloads(
        data: ForbiddenVideoSingleBean,
        position: Int,
        payloads: List<Any>
    ) {
        super.bindWithPayloads(data, position, payloads)
        // Any other payload gets only the base handling.
        if (payloads.contains("Selection-Changed")) {
            refreshSelection()
        }
    }

    override fun trackPageView(data: ForbiddenVideoSingleBean, pageName: String) {
        if (isSelectionMode()) {
            // Both branches toggle, and isItemSelectable only picks the reported operation name;
            // the report goes out before the toggle. With a null adapter or RecyclerView the event
            // is reported but nothing toggles.
            if (isItemSelectable(data)) {
                EventsReporter.forbiddenRecordPageClick(
                    operation = "视频TAB-进入管理-取消选中",
                    videoAlbumId = data.albumId,
                    videoId = data.videoId
                )
                adapter?.recyclerView?.toggleItemSelection(data)
            } else {
                EventsReporter.forbiddenRecordPageClick(
                    operation = "视频TAB-进入管理-选中",
                    videoAlbumId = data.albumId,
                    videoId = data.videoId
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
        if (ActivityUtils.isActivityAlive(context)) {
            // Cancels any pending cover request so a recycled view does not later receive this
            // item's image.
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

    private fun refreshSelection() {
        // The image is reset even while the icon is hidden, so it is correct as soon as selection
        // mode turns on.
        vBinding.ivSelectState.visibility = if (isSelectionMode()) View.VISIBLE else View.GONE
        vBinding.ivSelectState.setImageResource(getOfflineIconRes())
    }
}
