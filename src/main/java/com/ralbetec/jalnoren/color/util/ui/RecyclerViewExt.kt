/*
 * Builds a horizontal LinearLayoutManager whose smooth scrolls use CenterSmoothScroller instead of
 * the default scroller.
 */
package com.ralbetec.jalnoren.color.util.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.color.ui.view.CenterSmoothScroller

/**
 * 横向布局，平滑滚动时使用 CenterSmoothScroller：方便居中显示单选
 */
fun createHorizontalLayoutManager(context: Context): LinearLayoutManager {
    return object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
        /**
         * The state argument is ignored, and recyclerView must not be null because of the !!
         * below.
         */
        override fun smoothScrollToPosition(
            recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int
        ) {
            val centerSmoothScroller = CenterSmoothScroller(recyclerView!!.context)
            // The scroller is aimed at the requested position, and startSmoothScroll runs it on
            // this layout manager.
            centerSmoothScroller.targetPosition = position
            startSmoothScroll(centerSmoothScroller)
        }
    }
}
