/*
 * Binds one game card in the history list. It sets the cover, the mark tag, the forbidden and
 * offline masks, and the selection checkbox. A full bind refreshes everything, while a
 * "Selection-Changed" payload refreshes only the checkbox. When the view attaches, the card is
 * sized to fit three per row, and the checkbox click is wired to report an event and toggle
 * selection through the base class helpers.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderHistoryPackageGameBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.utils.DrawableUtil
import kotlin.math.min

class HistoryPackageGameProxy :
    AbsHistoryPackageGameProxy<ViewHolderHistoryPackageGameBinding>() {
    override fun bind(data: HistoryPackageGameBean, position: Int) {
        super.bind(data, position)
        // Guards the cover load so that no image load starts for a destroyed activity.
        if (ActivityUtils.isActivityAlive(context)) {
            val resId = DrawableUtil.getDrawableResId(context, data.cover)
            // A result of 0 means no bundled drawable matched the cover name, so the cover is
            // loaded through Glide. Otherwise the packaged resource is set directly.
            if (resId == 0) {
                Glide.with(context)
                    .load(data.cover)
                    .apply(requestOptions)
                    .into(vBinding.ivCover)
            } else {
                vBinding.ivCover.setImageResource(resId)
            }
        }
        vBinding.ivTag.setImageResource(
            MarkTagConfig.getMarkTagIcon(
                data.markTagConfig,
                data.loading,
                getPackageIdent()
            )
        )
        // The forbidden mask follows data.active. ivForbidden is always left unselected here.
        vBinding.frForbiddenMask.isVisible = data.active
        vBinding.ivForbidden.isSelected = false
        //是否新完全提供离线包遮罩
        vBinding.ivOffline.isVisible = data.visible

        // Runs last so that a full rebind also reflects the current selection mode.
        refreshSelection()
    }

    /**
     * 负责刷新"局部视图"
     * 请求了选择状态刷新时只刷新选择相关的视图
     */
    override fun bindWithPayloads(data: HistoryPackageGameBean, position: Int, payloads: List<Any>) {
        super.bindWithPayloads(data, position, payloads)
        // Any other payload gets only the base handling.
        if ("Selection-Changed" in payloads) {
            refreshSelection()
        }
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        val root = vBinding.root
        val params = root.layoutParams

        val displayMetrics = context.resources.displayMetrics
        // Using the shorter screen side keeps the card width the same in portrait and landscape.
        val minSide = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        /**
         * margin = 16dp
         * 3 个 Item，4个空隙 (Start, Middle, Middle, End)
         * 3 * W + 4 * M = minSide
         * W = (minSide - 4 * M) / 3
         */
        // 计算出来的宽度
        params.width = (minSide - 16.dpToPx() * 4) / 3
        root.layoutParams = params

        // If isItemSelectable(data) is true, the cancel-selection event is reported and
        // isItemSelected is called. Otherwise the select event is reported and canToggleItem is
        // called.
        vBinding.cvSelection.setGlobalDebouncedClick {
            if (isItemSelectable(data)) {
                reportPageClick("互动TAB-进入管理-取消选中")
                isItemSelected(data)
            } else {
                reportPageClick("互动TAB-进入管理-选中")
                canToggleItem(data)
            }
        }
    }

    /**
     * 私有辅助方法，只负责更新 UI 状态
     */
    private fun refreshSelection() {
        // The checkbox shows only in selection mode. Its icon comes from getOfflineIconRes on
        // every refresh.
        vBinding.cvSelection.isVisible = isSelectionMode()
        vBinding.ivSelectState.setImageResource(getOfflineIconRes())
    }

    /**
     * Description: 上报页面点击事件
     */
    private fun reportPageClick(operation: String) {
        // Nothing is reported while no data is bound. The event itself sends only the operation.
        data?.let {
            EventsReporter.historyRecordPageClick(
                operation = operation
            )
        }
    }

    override fun onRecycled() {
        // Clearing the Glide target cancels any pending load, so a recycled view does not later
        // receive the old cover.
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .clear(vBinding.ivCover)
        }
    }
}
