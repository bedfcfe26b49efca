/*
 * Builds one page per category, each holding a grid RecyclerView of that category's components.
 * convert creates a new layout manager and DressUpAdapter on each bind and restores the page's
 * last picked index from classifySelected. It then stores both in pageWrappers under the page
 * position, so getPageWrapper and onPageChanged can reach them later. A pick scrolls the grid to
 * the item, reports it through stickerSelected, logs an analytics event and records the index. All
 * page grids share one recycled view pool.
 */
package com.ralbetec.jalnoren.color.ui.view.dress

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.point.color.AioDiyPoint
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemPageDressUpPaletteBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.color.util.scaleByDeviceType

class DressUpViewPagerAdapter(
    private val stickerSelected: (DressUpCompItem) -> Unit
) : BaseQuickAdapter<DressUpClassifyItem, DressUpViewPagerAdapter.DressUpViewPagerHolder>(R.layout.color_item_page_sticker_palette) {

    class PageRvWrapper(
        val layoutManager: GridLayoutManager,
        val adapter: DressUpAdapter
    )

    /**
     * One pool shared by every page grid, keeping up to 10 spare views of view type 0 so pages
     * reuse cells instead of inflating new ones.
     */
    private val sharedViewPool by lazy {
        RecyclerView.RecycledViewPool().apply { setMaxRecycledViews(0, 10) }
    }
    /**
     * Last picked index per category id. setInitClassifySelected swaps in the caller's map, so
     * later picks write into that same map.
     */
    private var classifySelected: MutableMap<String, Int> = mutableMapOf()
    // 持有每页的 adapter + lm 引用
    private val pageWrappers = SparseArrayCompat<PageRvWrapper>()

    override fun onViewRecycled(holder: DressUpViewPagerHolder) {
        super.onViewRecycled(holder)
        // Detaches the grid adapter from a recycled page. Its wrapper stays in pageWrappers until
        // that position is bound again.
        holder.binding.panelRv.adapter = null
    }

    override fun convert(helper: DressUpViewPagerHolder, item: DressUpClassifyItem) {
        val spanCount = if (KidsUIUtil.isLongScreen()) {
            6
        } else {
            4
        }
        // 长屏上根据实际宽度校正列数
        val effectiveSpanCount = if (KidsUIUtil.isLongScreen()) {
            val screenWidth = KidsUIUtil.getScreenWidth()
            val minCardWidth = 246.pxToAutoInt()
            if (screenWidth - spanCount * minCardWidth < minCardWidth) spanCount - 1 else spanCount
        } else {
            spanCount
        }
        val layoutManager = GridLayoutManager(
            helper.itemView.context,
            effectiveSpanCount,
            RecyclerView.VERTICAL,
            false
        )
        val adapter = DressUpAdapter { index, stickerItem ->
            helper.binding.panelRv.scrollToPosition(index)
            val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(helper.itemView.context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    return 200 / displayMetrics.densityDpi.toFloat()
                }
                override fun calculateDtToFit(
                    viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int
                ): Int {
                    return (boxStart - viewStart)
                }
            }
            smoothScroller.targetPosition = index
            layoutManager.startSmoothScroll(smoothScroller)
            stickerSelected(stickerItem)
            // 埋点
            AioDiyPoint.modelDressUpItemClick(stickerItem.inClassify, stickerItem.item.classify)
            classifySelected[stickerItem.inClassify] = index
        }
        if (classifySelected.containsKey(item.id)) {
            adapter.setSelectedPosition(classifySelected[item.id] ?: 0, false)
        }
        // 用当前 bindingAdapterPosition 做 key
        pageWrappers.put(helper.bindingAdapterPosition, PageRvWrapper(layoutManager, adapter))
        // 提交个数据就可以了
        adapter.setNewData(item.items)
        val rv = helper.binding.panelRv
        rv.itemAnimator = null
        rv.adapter = adapter
        rv.layoutManager = layoutManager
        rv.setRecycledViewPool(sharedViewPool)
        val lp = rv.layoutParams as? ViewGroup.MarginLayoutParams
        val margin = 12.scaleByDeviceType(18)
        lp?.marginStart = margin
        lp?.marginEnd = margin
        rv.layoutParams = lp
    }

    fun getPageWrapper(index: Int): PageRvWrapper? = pageWrappers[index]

    /** 切页回调：通知旧页/新页分别 stopPlay / startPlay */
    fun onPageChanged(oldPageIndex: Int, newIndex: Int) {
        // Positions with no stored wrapper are skipped by the safe calls.
        pageWrappers[oldPageIndex]?.adapter?.playSelectedHighlight(false)
        pageWrappers[newIndex]?.adapter?.playSelectedHighlight(true)
    }

    fun setInitClassifySelected(initClassifySelected: MutableMap<String, Int>) {
        classifySelected = initClassifySelected
    }

    class DressUpViewPagerHolder(itemView: View) : BaseViewHolder(itemView) {
        val binding = ColorItemPageDressUpPaletteBinding.bind(itemView)
    }
}
