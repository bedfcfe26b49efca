/*
 * Binds one collected-video row and handles its taps. bind fills cover, titles and state icons; a
 * Selection-Changed payload refreshes only the selection indicator; trackPageView reports a click
 * event and, in selection mode, toggles the item through the RecyclerView, otherwise calls
 * data.bind; onRecycled cancels the cover load.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.selection.ext.toggleItemSelection
import android.view.View
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderVideoCollectionBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionVideoBean

class VideoCollectionProxy : AbsVideoCollectionProxy<ViewHolderVideoCollectionBinding>() {

    /**
     * Used by both bind and the payload path; the indicator shows only in selection mode.
     */
    private fun updateSelectState() {
        vBinding.ivSelectState.visibility = if (isSelectionMode()) View.VISIBLE else View.GONE
        vBinding.ivSelectState.setImageResource(getOfflineIconRes())
    }

    override fun bind(data: CollectionVideoBean, position: Int) {
        super.bind(data, position)

        updateSelectState()

        // Skipped when the host activity is not alive, since Glide rejects loads for destroyed
        // activities.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).load(data.cover).apply(requestOptions).into(vBinding.ivCover)
        }
        vBinding.tvTitle.text = data.title
        vBinding.tvSubTitle.text = data.subTitle

        // The mask follows active and the play icon its inverse, so exactly one of them shows.
        vBinding.frForbiddenMask.isVisible = data.active
        vBinding.ivForbidden.isSelected = true
        vBinding.ivPlay.isVisible = !data.active
    }

    override fun bindWithPayloads(data: CollectionVideoBean, position: Int, payloads: List<Any>) {
        super.bindWithPayloads(data, position, payloads)
        if (payloads.contains("Selection-Changed")) {
            updateSelectState()
        }
    }

    override fun trackPageView(data: CollectionVideoBean, pageName: String) {
        if (isSelectionMode()) {
            // Either branch toggles selection; the check only picks the reported operation, from
            // the state before toggling.
            if (isItemSelected(data)) {
                EventsReporter.collectionRecordPageClick(
                    operation = "视频TAB-进入管理-取消选中"
                )
                adapter?.recyclerView?.toggleItemSelection(data)
            } else {
                EventsReporter.collectionRecordPageClick(
                    operation = "视频TAB-进入管理-选中"
                )
                adapter?.recyclerView?.toggleItemSelection(data)
            }
        } else {
            EventsReporter.collectionRecordPageClick(
                operation = "视频TAB-点击播放"
            )
            // data.bind receives getPageName(), not the pageName argument.
            data.bind(context, getPageName())
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

}
