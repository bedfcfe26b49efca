/*
 * This grid layout manager prints and swallows any Exception thrown while laying out children. It
 * also replaces smooth scrolling with a scroller that aligns the target item to the start edge.
 * Subclasses call onLayoutChildren through super to get the guarded layout.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 安全的网格布局管理器，捕获有可能发生的异常
 */
open class SafeGridLayoutManager(
    context: Context,
    spanCount: Int,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // If an exception is swallowed, children stay as the interrupted layout left them.
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 平滑滚动到指定位置，目标条目对齐到顶部
     */
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        // A new scroller is made on each call; startSmoothScroll stops any smooth scroll already
        // running.
        val smoothScroller = TopLinearSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    /**
     * SNAP_TO_START on both axes puts the target's top or left edge at the start of the
     * RecyclerView, so one class serves either orientation.
     */
    class TopLinearSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

    }
}
