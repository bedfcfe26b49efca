/*
 * Binds one collected mini program tile: a Glide cover, a tag for business type 4, a mask driven
 * by active, and a selection box for management mode. bind sets all of it, while a
 * Selection-Changed payload refreshes only the box; the tile width is fixed when the attach
 * listener is added.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderCollectionMiniProgramBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionMiniProgramBean

import kotlin.math.min

/**
 * 收藏了小程序的子Item的 ViewHolder
 */
class CollectionMiniProgramProxy : AbsCollectionMiniProgramProxy<ViewHolderCollectionMiniProgramBinding>() {

    /**
     * Shared by bind and the payload path: box visibility follows isSelectionMode and its icon
     * comes from getSelectStateIcon.
     */
    private fun refreshSelectionState() {
        vBinding.cvSelection.visibility = if (isSelectionMode()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        vBinding.ivSelectState.setImageResource(getSelectStateIcon())
    }

    override fun bind(data: CollectionMiniProgramBean, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).load(data.cover)
                .apply(getImageOptions())
                .into(vBinding.ivCover)
        }
        // Resource 0 clears the tag, so a reused holder doesn't keep a previous bean's free-limit
        // icon.
        vBinding.ivTag.setImageResource(if (data.businessType == 4) R.drawable.icon_free_limit else 0)

        // 禁用蒙层状态更新
        vBinding.frForbiddenMask.visibility = if (data.active == true) View.VISIBLE else View.GONE

        // 初始化时确保禁用标记为未禁用状态
        vBinding.ivForbidden.isSelected = false

        // 恢复选择状态
        refreshSelectionState()
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        val params = vBinding.root.layoutParams
        val displayMetrics = context.resources.displayMetrics
        val minScreen = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // 设置宽度
        params.width = (minScreen - 16.dpToPx() * (3 + 1)) / 3
        vBinding.root.layoutParams = params

        // 选择框
        vBinding.cvSelection.setGlobalDebouncedClick {
            // data is read when the click happens, so the box acts on whatever bean is bound then;
            // the event is reported before the selection changes.
            if (isItemSelected(data)) {
                reportSelectAction("互动TAB-进入管理-取消选中")
                setCancelSelection(data)
            } else {
                // 点击选择
                reportSelectAction("互动TAB-进入管理-选中")
                setSelection(data)
            }
        }
    }

    override fun bindWithPayloads(
        data: CollectionMiniProgramBean,
        position: Int,
        payloads: List<Any>
    ) {
        super.bindWithPayloads(data, position, payloads)
        if (payloads.contains("Selection-Changed")) {
            refreshSelectionState()
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            // Cancels the cover load on recycle so a late result cannot land on the reused view;
            // skipped when the activity is no longer alive.
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

    private fun reportSelectAction(itemName: String) {
        // No event is sent while no data is bound.
        data?.let {
            EventsReporter.collectionRecordPageClick(
                operation = itemName
            )
        }
    }
}
