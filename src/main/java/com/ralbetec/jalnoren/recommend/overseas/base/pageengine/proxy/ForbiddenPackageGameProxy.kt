/*
 * Binds a package-game card in a forbidden-item list that can switch into a selection mode. bind
 * loads the cover, sets the mark tag and refreshes the selection overlay, while a partial rebind
 * with the "Selection-Changed" payload refreshes only the overlay. addAttachStateListener sizes
 * the card to a third of the screen's short side and wires the overlay's debounced click, which
 * reports an event and toggles the item's selection on the adapter's RecyclerView. trackPageView
 * hands the item to a ForbiddenSelectionCallBack when the adapter supplies one, and onRecycled
 * cancels the cover load.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.selection.ext.toggleItemSelection
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderForbiddenPackageGameBinding
import com.ralbetec.jalnoren.recommend.overseas.base.offline.ForbiddenSelectionCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.utils.DrawableUtil
import kotlin.math.min

internal class ForbiddenPackageGameProxy :
    AbsForbiddenPackageGameProxy<ViewHolderForbiddenPackageGameBinding>() {

    override fun bind(data: ForbiddenPackageGameBean, position: Int) {
        super.bind(data, position)
        //游戏封面
        if (ActivityUtils.isActivityAlive(context)) {
            val factoryValue = data.cover
            // A result of 0 is treated as "not a local drawable", so the same value goes to Glide
            // as a URL; any other value is shown directly as a resource.
            val factoryResId = DrawableUtil.getDrawableResId(context, factoryValue)
            if (factoryResId == 0) {
                //Url
                Glide.with(context).load(factoryValue)
                    .apply(requestOptions)
                    .into(vBinding.ivCover)
            } else {
                //ResId
                vBinding.ivCover.setImageResource(factoryResId)
            }
        }
        //标签
        vBinding.ivTag.setImageResource(MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent()))

        // Runs on every full bind, so a reused view takes this item's overlay state rather than
        // the previous item's.
        refreshSelection()
    }

    // 使用 payloads 局部刷新选中状态
    override fun bindWithPayloads(
        data: ForbiddenPackageGameBean,
        position: Int,
        payloads: List<Any>
    ) {
        super.bindWithPayloads(data, position, payloads)
        // Only this exact payload string refreshes the overlay; any other payload gets just the
        // base handling.
        if (payloads.contains("Selection-Changed")) {
            refreshSelection()
        }
    }

    /**
     * Forwards the item whether or not selection mode is on; nothing happens when the adapter is
     * not a SelectionAdapter or its callback is of another type.
     */
    override fun trackPageView(data: ForbiddenPackageGameBean, pageName: String) {
        (adapter as? SelectionAdapter<*>)?.callback?.let { back ->
            if (back is ForbiddenSelectionCallBack) {
                back.onForbiddenItem(data)
            }
        }
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.apply {
            root.let {
                // 动态调整宽度，一行三个
                val params = it.layoutParams as ViewGroup.LayoutParams
                val dm: DisplayMetrics = context.resources.displayMetrics
                // The smaller side keeps the width the same in portrait and landscape. Example: a
                // 1080 px short side at 3x density gives (1080 - 48 * 4) / 3 = 296 px per card,
                // and the integer division drops any remainder.
                val screenWidth: Int = min(dm.widthPixels, dm.heightPixels)
                val itemWidth = (screenWidth - 16.dpToPx() * 4) / 3
                params.width = itemWidth
                it.layoutParams = params
            }

            // Debounced, so a burst of rapid taps is filtered instead of each one toggling the
            // selection.
            cvSelection.setGlobalDebouncedClick { toggleSelection() }
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            //清除游戏封面加载
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

    private fun refreshSelection() {
        // Only the container is hidden outside selection mode; the state icon is still reset, so
        // it is already correct when the mode turns on.
        vBinding.cvSelection.visibility = if (isSelectionMode()) View.VISIBLE else View.GONE
        vBinding.ivSelectState.setImageResource(getOfflineIconRes())
    }

    private fun toggleSelection() {
        // Both branches toggle the item, and isItemSelectable only picks which operation name is
        // reported before the toggle. With a null adapter or RecyclerView the event is still
        // reported but nothing toggles.
        if (isItemSelectable(data)) {
            reportClick("互动TAB-进入管理-取消选中")
            adapter?.recyclerView?.toggleItemSelection(data)
        } else {
            reportClick("互动TAB-进入管理-选中")
            adapter?.recyclerView?.toggleItemSelection(data)
        }
    }

    private fun reportClick(operation: String) {
        // Returns without reporting when no item is bound; the operation string is the only value
        // sent.
        val data = data ?: return
        EventsReporter.forbiddenRecordPageClick(
            operation = operation
        )
    }
}
