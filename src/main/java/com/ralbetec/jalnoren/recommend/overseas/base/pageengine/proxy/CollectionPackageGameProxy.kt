/*
 * Renders one package game as a card in a favorites grid with a selection mode. bind sets the
 * cover, the mark-tag icon, the masks and the selection overlay; a "Selection-Changed" payload
 * refreshes only the overlay, and onRecycled clears the Glide request. addAttachStateListener
 * sizes each card to a third of the row and makes the overlay toggle the item's selection on the
 * adapter's RecyclerView.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.selection.ext.toggleItemSelection
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderCollectionPackageGameBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.getModuleTitle
import com.ralbetec.jalnoren.recommend.overseas.base.utils.DrawableUtil
import kotlin.math.min

class CollectionPackageGameProxy :
    AbsCollectionPackageGameProxy<ViewHolderCollectionPackageGameBinding>() {

    override fun bind(data: CollectionPackageGameBean, position: Int) {
        super.bind(data, position)

        // 封面
        if (ActivityUtils.isActivityAlive(context)) {
            val drawableRes = DrawableUtil.getDrawableResId(context, data.cover)
            // A result of 0 is taken to mean no bundled drawable matches data.cover, so the value
            // is loaded through Glide with the shared requestOptions; otherwise the local resource
            // is set directly.
            if (drawableRes == 0) {
                Glide.with(context).load(data.cover).apply(requestOptions)
                    .into(vBinding.ivCover)
            } else {
                vBinding.ivCover.setImageResource(drawableRes)
            }
        }

        vBinding.ivTag.setImageResource(
            MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
        )

        vBinding.apply {
            frForbiddenMask.isVisible = data.active
            // 子包在黑名单里的处理
            ivForbidden.isSelected = false
            // 离线状态
            ivOffline.isVisible = data.visible
            // 选中遮罩
            refreshSelection()
        }
    }

    override fun bindWithPayloads(data: CollectionPackageGameBean, position: Int, payloads: List<Any>) {
        super.bindWithPayloads(data, position, payloads)
        // Other payloads get only what the base does, so a selection change does not reload the
        // cover.
        if (payloads.contains("Selection-Changed")) refreshSelection()
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            // Clearing cancels any pending load so it cannot land in a view reused for another
            // item.
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

    override fun onPageTracked(data: CollectionPackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        val clickName = if (data.isVip) "点击VIP子包" else "点击子包游戏"
        // The favorites tab of the personality page reports with the position; every other page
        // reports an interactive-tab event without one.
        when (pageName) {
            "个性页-我的收藏tab栏" -> {
                EventsReporter.personalityPageClick(
                    operation = clickName,
                    position = data.position
                )
            }

            else -> {
                EventsReporter.collectionRecordPageClick(
                    operation = "互动TAB-$clickName"
                )
            }
        }
    }

    private fun refreshSelection() {
        vBinding.apply {
            cvSelection.isVisible = isSelectionMode()
            ivSelectState.setImageResource(getOfflineIconRes())
        }
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.apply {
            // Using the shorter screen side keeps the width the same in both orientations; for
            // 1080px at 3x density, (1080 - 48 * 4) / 3 = 296px, with integer division dropping
            // any remainder.
            root.updateLayoutParams {
                val screenWidth = context.resources.displayMetrics.run {
                    min(this.widthPixels, this.heightPixels)
                }
                width = (screenWidth - 16.dpToPx() * 4) / 3
            }

            // isItemSelectable only chooses which event is reported; the selection is toggled in
            // both branches, and data is read when the click happens, so it is the item bound at
            // that moment.
            cvSelection.setGlobalDebouncedClick {
                if (isItemSelectable(data)) {
                    reportOperation("互动TAB-进入管理-取消选中")
                    adapter?.recyclerView?.toggleItemSelection(data)
                } else {
                    reportOperation("互动TAB-进入管理-选中")
                    adapter?.recyclerView?.toggleItemSelection(data)
                }
            }
        }
    }

    /**
     * Reports nothing and returns null while no data is bound.
     */
    private fun reportOperation(operation: String) = data?.run {
        EventsReporter.collectionRecordPageClick(
            operation = operation
        )
    }
}
