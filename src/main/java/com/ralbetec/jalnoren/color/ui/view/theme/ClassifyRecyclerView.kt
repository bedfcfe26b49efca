/*
 * A horizontal list that snaps items to the center, shrinks and shifts items by their distance
 * from the center, and reports the centered item after a user drag. onScrolled tracks the child
 * nearest the center in settledPosition. When scrolling goes idle after a drag, that position
 * becomes selectedPosition and is passed to onItemCentered. 100 ms after any idle state,
 * centerSelectedItem nudges the list if settledPosition and selectedPosition still differ.
 * centerItem and animateToPosition set selectedPosition before scrolling, and
 * smoothScrollToPosition goes through CenterSmoothScroller.
 */
package com.ralbetec.jalnoren.color.ui.view.theme

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.color.util.pxToAutoFloatValue
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import kotlin.math.abs
import kotlin.math.pow

/**
 * 主题类型列表
 */
class ClassifyRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val layoutManager: LinearLayoutManager

    // 模拟ViewPager的居中效果
    private val snapHelper: PagerSnapHelper

    // 选中的Pos
    private var selectedPosition = -1

    // 滚动稳定后的Pos，确认滚动稳定后的位置
    private var settledPosition = -1

    // 记录当前视图居中表现位置
    private var centeredPosition = -1

    // 类型回调
    var onItemCentered: (Int) -> Unit = {}

    init {
        // 横向滚动
        layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            // Replaces the default scroller so that smoothScrollToPosition stops with the target
            // centered instead of just visible.
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView?,
                state: State?,
                position: Int
            ) {
                val smoothScroller = CenterSmoothScroller(recyclerView!!.context)
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }
        snapHelper = PagerSnapHelper()
        setLayoutManager(layoutManager)
        addOnScrollListener(OnScrollListenerImpl())
        itemAnimator = null
        addItemDecoration(ItemDecorateImpl())
        snapHelper.attachToRecyclerView(this)
    }

    /**
     * 将指定位置的item滚动到居中
     */
    fun centerItem(position: Int) {
        // selectedPosition is updated even when the item is not laid out and the method returns on
        // the next line.
        selectedPosition = position

        // 使用 findViewByPosition 直接获取View并计算偏移
        val selectedView = layoutManager.findViewByPosition(position) ?: return

        // 使用View的瞬时位置进行计算
        val viewStart = selectedView.left
        val viewEnd = selectedView.right
        val viewWidth = viewEnd - viewStart

        val recyclerStart = 0
        val recyclerEnd = this.width
        val recyclerWidth = recyclerEnd - recyclerStart
        val recyclerCenter = recyclerStart + recyclerWidth / 2

        val viewCenter = viewStart + viewWidth / 2

        // Example: list width 1080 gives center 540; an item spanning 700..900 has center 800, so
        // dx is -260 and the list scrolls 260 px over 50 ms with linear speed.
        val dx = recyclerCenter - viewCenter

        if (dx != 0) {
            smoothScrollBy(-dx, 0, LinearInterpolator(), 50)
        }
    }

    fun animateToPosition(position: Int) {
        // A repeated call with the current position does nothing; centerItem has no such check.
        if (position == selectedPosition) {
            return
        }
        selectedPosition = position
        smoothScrollToPosition(position)
    }

    private val centerRunnable = Runnable { centerSelectedItem() }

    /**
     * 监听
     */
    private inner class OnScrollListenerImpl : OnScrollListener() {

        private var userDragged = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // userDragged separates user drags from programmatic scrolls, so only drags report
            // through onItemCentered.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                userDragged = true
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The callback fires only when the settled item differs from the last reported
                // one; userDragged is cleared only in that branch, so a drag ending on the same
                // item leaves it set for the next idle state.
                if (userDragged && settledPosition >= 0) {
                    if (centeredPosition != settledPosition) {
                        selectedPosition = settledPosition
                        onItemCentered(settledPosition)
                        centeredPosition = settledPosition
                        userDragged = false
                    }
                }
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 首先确认停止滚动以后，位置是否稳定，可能还在fling过程中(当速度很快的时候)，等待100毫秒之后再看看位置是否还会变化
                // 如果已经停稳了，那就进行居中表现处理
                postDelayed(centerRunnable, 100)
            } else {
                // 如果中途系统有重新变化，未稳定之前需要取消任务
                removeCallbacks(centerRunnable)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // 缩放处理
            val lm = recyclerView.layoutManager as LinearLayoutManager?
            val childCount = lm!!.childCount
            val firstVisibleItemPosition = lm.findFirstVisibleItemPosition()
            val middleX = recyclerView.width / 2f
            val maxScaleLength = middleX
            // Starting from the largest value makes the first child always become the initial
            // candidate.
            var minDistance = Int.MAX_VALUE.toFloat()
            var centerItemPosition = -1
            for (i in 0 until childCount) {
                val child = recyclerView.getChildAt(i) ?: continue

                // 获取当前View的长度
                val length = (child.right - child.left)

                // 计算出View偏移的距离
                val distance = abs(middleX - (child.left + child.right) / 2)
                // The child at index i is counted as adapter position firstVisibleItemPosition +
                // i.
                if (distance < minDistance) {
                    minDistance = distance
                    centerItemPosition = firstVisibleItemPosition + i
                }

                // 计算缩放比例
                val ratio = distance / maxScaleLength
                // 缩放比例这里定义
                val scale = 1 - ratio * 0.19999999f
                // 对View进行缩放
                child.pivotX = length / 2f
                // The pivot is the top center, so shrinking keeps each item's top edge in place;
                // ratio 0 at the center gives scale 1, and an item centered on the list edge gives
                // ratio 1 and scale about 0.8.
                child.pivotY = 0f
                child.scaleX = scale
                child.scaleY = scale

                // 0.2f 只缩放20%
                val translationY = scale * 9f.pxToAutoFloatValue() - ratio.toDouble().pow(2.0).toFloat() * 2 * 15
                // At the center the offset is 9 converted by pxToAutoFloatValue; at ratio 1 it is
                // 0.8 times that minus 30, so far items move up.
                child.translationY = translationY
            }
            if (centerItemPosition != -1) {
                // If no child was found, the previous settledPosition is kept.
                settledPosition = centerItemPosition
            }
        }
    }

    /**
     * 居中FIX
     */
    private fun centerSelectedItem() {
        // Scrolls by the gap between the margin-adjusted left edges so the selected item takes the
        // settled item's place: settled start 400 and selected start 700 give a 300 px scroll;
        // nothing happens if either item is not laid out.
        if (settledPosition != selectedPosition) {
            val settledView =
                layoutManager.findViewByPosition(settledPosition) ?: return  // 获取停稳之后的view
            val selectedView =
                layoutManager.findViewByPosition(selectedPosition) ?: return // 获取已经选择的view
            val settledLayoutParams = settledView.layoutParams as LayoutParams
            val selectedLayoutParams = selectedView.layoutParams as LayoutParams
            val settledStart = layoutManager.getDecoratedLeft(settledView) - settledLayoutParams.leftMargin
            val selectedStart = layoutManager.getDecoratedLeft(selectedView) - selectedLayoutParams.leftMargin
            if (settledStart != selectedStart) {
                this.smoothScrollBy(selectedStart - settledStart, 0)
            }
        }
    }

    /**
     * 滚动居中
     */
    internal class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Returns the move that puts the view's center on the box's center and ignores
            // snapPreference: box 0..1080 and view 700..900 give 540 - 800 = -260.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel; at 440 dpi this is about 0.45, so a 260 px move takes
            // roughly 118 ms.
            return 200f / displayMetrics.densityDpi
        }
    }

    /**
     * 添加边距
     */
    private class ItemDecorateImpl : ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // 类型宽度定义 5格
            val totalItemWidth = 199.pxToAutoIntValue() * 5
            // Gives each item equal side margins so that five items fill the width: five items
            // totalling 995 px in a 1080 px list get 8 px per side after integer division, and a
            // narrower list gives negative margins.
            val margin = (parent.width - totalItemWidth) / 5 / 2
            outRect.right = margin
            outRect.left = margin
        }
    }
}
