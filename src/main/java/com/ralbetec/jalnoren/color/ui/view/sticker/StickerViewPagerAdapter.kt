/*
 * Backs a pager in which each page is a sticker category shown as a vertical grid. For each page,
 * convert builds a grid layout manager and a StickerAdapter, stores them in wrappers keyed by page
 * position, and gives every page the same recycled view pool. While a page is attached, it listens
 * on the bus for sticker creation and paint events. These edit the "custom" category's content
 * list in place and notify its adapter. findFrameAdapter and getPageWrapper let outside code reach
 * the stored per-page adapters.
 */
package com.ralbetec.jalnoren.color.ui.view.sticker

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.StickerPaintEvent
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemPageStickerPaletteBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralbetec.jalnoren.color.data.data.DiyStickerCreationData
import com.ralbetec.jalnoren.color.data.event.StickerCreationEvent
import com.ralbetec.jalnoren.color.data.item.StickerClassifyItem
import com.ralbetec.jalnoren.color.data.item.StickerItem
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.color.util.scaleByDeviceType
import io.reactivex.functions.Consumer

//贴纸分类分页适配器
class StickerViewPagerAdapter(private val stickerSelected: (item: StickerItem) -> Unit) :
    BaseQuickAdapter<StickerClassifyItem, StickerViewPagerAdapter.StickerViewPagerHolder>(R.layout.color_item_page_sticker_palette) {

    /**
     * An entry is replaced whenever the same page position is bound again.
     */
    private val wrappers = SparseArrayCompat<PageRvWrapper>()//按页面位置保存

    //各分页列表共享的缓存池
    private val sharedViewPool: RecyclerView.RecycledViewPool by lazy {
        // Pages reuse each other's item views, with at most 20 views of type 0 kept.
        RecyclerView.RecycledViewPool().apply {
            setMaxRecycledViews(0, 20)
        }
    }

    override fun convert(helper: StickerViewPagerHolder, item: StickerClassifyItem) {
        // On long screens, six columns of 226 scaled px are tried. If the width left over is less
        // than one column, five are used. Example: if 226 scales to 100 and the screen is 650
        // wide, 50 is left, so 5 columns. At 800 wide, 6 columns. Other screens use 4.
        val spanCount = if (KidsUIUtil.isLongScreen()) {
            val customSpanCount = 6
            val totalWidth = KidsUIUtil.getScreenWidth() - 226.pxToAutoInt() * customSpanCount
            if (totalWidth < 226.pxToAutoInt()) {
                customSpanCount - 1
            } else {
                customSpanCount
            }
        } else {
            4
        }
        val layoutManager = GridLayoutManager(helper.itemView.context, spanCount, GridLayoutManager.VERTICAL, false)
        // A tap jumps to the item, smooth-scrolls it to the top of the list, then reports the
        // sticker through stickerSelected.
        val adapter = StickerAdapter(item.name, helper.binding.panelRv) { index, st ->
            helper.binding.panelRv.scrollToPosition(index)
            val smoothScroller = object : LinearSmoothScroller(helper.itemView.context) {
                //速度控制
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // Milliseconds per pixel. At 400 dpi this is 0.5 ms, so a 1000 px scroll takes
                    // about 500 ms.
                    return 200f / displayMetrics.densityDpi
                }

                //位置控制
                override fun calculateDtToFit(
                    viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int
                ): Int {
                    // Returns the offset that puts the item's start at the list's start, whatever
                    // the snap preference.
                    return boxStart - viewStart
                }
            }
            smoothScroller.targetPosition = index
            layoutManager.startSmoothScroll(smoothScroller)

            stickerSelected.invoke(st)
        }
        // The holder's position is the key that the bus handlers later use to find this page's
        // wrapper.
        wrappers.put(helper.bindingAdapterPosition, PageRvWrapper(layoutManager, adapter, item))
        adapter.submitList(item.contentList)
        // With no animator, the item changes and removals that bus events trigger are applied
        // without animation.
        helper.binding.panelRv.itemAnimator = null
        helper.binding.panelRv.adapter = adapter
        helper.binding.panelRv.layoutManager = layoutManager
        helper.binding.panelRv.setRecycledViewPool(sharedViewPool)

        var layoutParams = helper.binding.panelRv.layoutParams as? ViewGroup.MarginLayoutParams
        // Start and end margins come from scaleByDeviceType, with 12 and 18 as inputs.
        var marginSize: Int = 12.scaleByDeviceType(18)
        if (layoutParams != null) {
            layoutParams.marginStart = marginSize
            layoutParams.marginEnd = marginSize
        }
        helper.binding.panelRv.layoutParams = layoutParams
    }

    /**
     * Returns the adapter of the first stored page whose category is "frame". It returns null if
     * no such page has been bound.
     */
    fun findFrameAdapter(): StickerAdapter? {
        // This walks the stored wrappers by storage index, whatever page positions they are keyed by.
        for (i in 0 until wrappers.size()) {
            val wrapper = wrappers.valueAt(i)
            if (wrapper?.item?.name == "frame") {
                return wrapper.adapter
            }
        }
        return null
    }

    /**
     * Position 0 always yields null, even when a wrapper is stored for it. Other positions yield
     * null until that page is bound.
     */
    fun getPageWrapper(index: Int): PageRvWrapper? {
        if (index == 0) {
            return null
        }
        return wrappers[index]
    }

    class PageRvWrapper(
        val layoutManager: GridLayoutManager, val adapter: StickerAdapter, val item: StickerClassifyItem
    )

    override fun onViewAttachedToWindow(holder: StickerViewPagerHolder) {
        super.onViewAttachedToWindow(holder)
        /**
         * Registered under the holder, so only attached pages react, and detach removes both
         * subscriptions.
         */
        KidsRxBus.subscribeTypeOnMain(holder, StickerCreationEvent::class.java, Consumer<StickerCreationEvent> { event ->
            onStickerCreated(this, holder, event)
        })
        KidsRxBus.subscribeTypeOnMain(holder, StickerPaintEvent::class.java, Consumer<StickerPaintEvent> { event ->
            onStickerPaintAction(this, holder, event)
        })
    }

    override fun onViewDetachedFromWindow(holder: StickerViewPagerHolder) {
        super.onViewDetachedFromWindow(holder)
        KidsRxBus.unregister(holder)
    }

    /**
     * Only the page whose category is "custom" reacts. A new sticker is inserted at index 1, so
     * index 0 keeps its item, and the whole list is resubmitted. An edited sticker is matched by
     * paintId and drawId. A match at index 0 or no match (-1) leaves the list unchanged.
     */
    private fun onStickerCreated(
        adapter: StickerViewPagerAdapter,
        holder: StickerViewPagerHolder,
        event: StickerCreationEvent,
    ) {
        val wrapper = adapter.wrappers[holder.bindingAdapterPosition]
        if (wrapper != null && wrapper.item.name == "custom") {
            if (event.isNew) {
                wrapper.item.contentList.add(
                    1, StickerItem((event.stickerData))
                )
                wrapper.adapter.submitList(wrapper.item.contentList)
            } else {
                val index = wrapper.item.contentList.indexOfFirst { item ->
                    val data = item.sticker
                    data is DiyStickerCreationData && data.paintId == event.stickerData.paintId && data.drawId == event.stickerData.drawId
                }
                if (index > 0) {
                    wrapper.item.contentList[index] = StickerItem(event.stickerData)
                    wrapper.adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Only deletions are handled, matched by paintId alone on the "custom" page. The adapter is
     * notified before the item leaves the list. As with edits, index 0 and no match are skipped.
     */
    private fun onStickerPaintAction(
        adapter: StickerViewPagerAdapter,
        holder: StickerViewPagerHolder,
        event: StickerPaintEvent,
    ) {
        if (event.action == StickerPaintEvent.Action.Delete) {
            val wrapper = adapter.wrappers[holder.bindingAdapterPosition]
            if (wrapper != null && wrapper.item.name == "custom") {
                val index = wrapper.item.contentList.indexOfFirst { item ->
                    val data = item.sticker
                    data is DiyStickerCreationData && data.paintId == event.paintId
                }
                if (index > 0) {
                    wrapper.adapter.notifyItemRemoved(index)
                    wrapper.item.contentList.removeAt(index)
                }
            }
        }
    }

    /**
     * Binds the page layout once, when the holder is created.
     */
    class StickerViewPagerHolder(itemView: View) : BaseViewHolder(itemView) {
        val binding: ColorItemPageStickerPaletteBinding = ColorItemPageStickerPaletteBinding.bind(itemView)
    }
}
