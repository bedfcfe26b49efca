/*
 * Binds a nested, horizontally scrolling list inside one outer list item. Attaching creates the
 * inner adapter and a scroll listener. Each bind gives the item's data list to that adapter and
 * scrolls the reused view back to the offset stored on the item. The listener writes the running
 * offset back into the bound item when scrolling stops, so the position survives recycling.
 * addAttachStateListener must run before bind, because bind uses the lateinit adapter.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderNestBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.NestAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean

abstract class AbsNestProxy : BusinessProxy<NestBean, ViewHolderNestBinding>() {
    protected lateinit var nestAdapter: NestAdapter

    override fun bind(data: NestBean, position: Int) {
        super.bind(data, position)
        nestAdapter.setNewData(data.dataList)
        val layoutManager = vBinding.root.layoutManager
        // The restore is skipped for vertical or non-linear managers. For example, a stored offset
        // of -120 and a current offset of 40 give a delta of 80, and scrollBy moves the view to
        // 120.
        val isHorizontal =
            layoutManager is LinearLayoutManager && layoutManager.orientation == LinearLayoutManager.HORIZONTAL
        // Restore the horizontal scroll position saved for this item
        // The saved offset is the negative of the distance scrolled, so an offset of -120 returns
        // the list to 120 px from its start, whatever the recycled view showed before.
        val delta = -data.offset - vBinding.root.computeHorizontalScrollOffset()
        if (delta != 0 && isHorizontal) {
            vBinding.root.scrollBy(delta, 0)
        }
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        nestAdapter = NestAdapter(getPageName(), getNestedExposure())
        vBinding.root.run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // This is held per listener, not per item. It sums every dx, including the scroll
                // that bind triggers, so it follows the view's own position.
                private var scrollOffset = 0

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // It is saved only at idle, so a fling is recorded where it ends.
                        data?.offset = scrollOffset
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollOffset -= dx
                }
            })
        }
    }
}
