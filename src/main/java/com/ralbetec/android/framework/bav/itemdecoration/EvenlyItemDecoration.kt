/*
 * Spaces RecyclerView items evenly by writing margins onto each item view's layout params.
 * getItemOffsets picks a path by layout manager and orientation. The grid paths find the first
 * row's last position and the last row's first position, so that outer rows get edge spacing, and
 * they split cross-axis spacing between spans with calcLeftOffset and calcRightOffset. Every path
 * passes its float values through an open create*Margin hook, which truncates them to an
 * ItemMargin, and then on to applyMargins. The four spacing fields are shared by all paths, but
 * each path uses them for different sides.
 */
package com.ralbetec.android.framework.bav.itemdecoration

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 实现均分效果的分割线
 */
open class EvenlyItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * 上下边缘的间距
     */
    private var rowSpacing : Float = 0f

    /**
     * Item 上下间距
     */
    private var columnSpacing : Float = 0f

    /**
     * 左右边缘的间距
     */
    private var edgeSpacing : Float = 0f

    /**
     * Item 左右间距
     */
    private var itemSpacing : Float = 0f

    /**
     * 计算 Grid 水平方向间距
     */
    private fun applyHorizontalGridOffsets(
        parent: RecyclerView,
        itemPosition: Int,
        outRect: Rect,
        view: View,
        gridLayoutManager: GridLayoutManager
    ) {
        // Positions up to firstRowHolderEnd get edgeSpacing on the left, and positions from
        // lastRowHolderStart get it on the right. All other sides get half of itemSpacing, so two
        // neighbours add up to one itemSpacing.
        val firstRowHolderEnd = getFirstRowEnd(gridLayoutManager)
        val lastRowHolderStart = getLastRowStart(gridLayoutManager)
        // 总列数
        val totalSpan = gridLayoutManager.spanCount
        // 当前Item 所在的列数
        val itemSpanIndex = gridLayoutManager.spanSizeLookup.getSpanIndex(itemPosition, totalSpan)
        // 当前Item 所占的列数
        val itemSpanSize = gridLayoutManager.spanSizeLookup.getSpanSize(itemPosition)
        // In a horizontal grid the spans stack vertically. The span-based offsets therefore go to
        // top and bottom, with rowSpacing as the outer edge and columnSpacing as the gap between
        // spans.
        createHorizontalGridMargin(
            parent,
            itemPosition,
            totalSpan,
            itemSpanIndex,
            itemSpanSize,
            if (itemPosition <= firstRowHolderEnd) {
                edgeSpacing
            } else {
                itemSpacing / 2
            },
            calcLeftOffset(totalSpan, itemSpanIndex, rowSpacing, columnSpacing),
            if (itemPosition >= lastRowHolderStart) {
                edgeSpacing
            } else {
                itemSpacing / 2
            },
            calcRightOffset(totalSpan, itemSpanIndex, itemSpanSize, rowSpacing, columnSpacing),
        ).let {
            applyMargins(
                outRect,
                view,
                it.left,
                it.top,
                it.right,
                it.bottom
            )
        }
    }

    /**
     * 计算 LinearLayoutManager 水平方向间距
     */
    private fun applyHorizontalLinearOffsets(
        parent: RecyclerView,
        itemPosition: Int,
        outRect: Rect,
        view: View,
        linearLayoutManager: LinearLayoutManager
    ) {
        // Only the first and last adapter positions get edgeSpacing on the left or right, and
        // inner neighbours meet with two halves of itemSpacing. Top and bottom are rowSpacing for
        // every item.
        createHorizontalLinearMargin(
            parent,
            itemPosition,
            if (itemPosition == 0) {
                edgeSpacing
            } else {
                itemSpacing / 2
            },
            rowSpacing,
            if (itemPosition == linearLayoutManager.itemCount - 1) {
                edgeSpacing
            } else {
                itemSpacing / 2
            },
            rowSpacing,
        ).let {
            applyMargins(
                outRect,
                view,
                it.left,
                it.top,
                it.right,
                it.bottom
            )
        }
    }

    /**
     * Leading cross-axis offset for an item that starts at span i out of n: i/n × gap + (n−2i)/n ×
     * edge. Here the parameter rowSpacing is the edge and columnSpacing is the gap, whatever the
     * caller passes. With n=3, edge 12 and gap 6, spans 0, 1 and 2 get 12, 6 and 0.
     */
    protected fun calcLeftOffset(
        totalSpan: Int,
        itemSpanIndex: Int,
        rowSpacing : Float,
        columnSpacing : Float,
    ) : Float = (itemSpanIndex * 1.0f / totalSpan) * columnSpacing + ((totalSpan - itemSpanIndex * 2) * 1.0f / totalSpan) * rowSpacing

    /**
     * Trailing offset: (n−i−s)/n × gap − (n−2i−2s)/n × edge. Continuing with n=3, s=1, edge 12 and
     * gap 6, spans 0, 1 and 2 get 0, 6 and 12. Each right-plus-left pair between neighbours sums
     * to 6, the gap, and every item's left plus right is 12, which keeps span widths equal.
     */
    protected fun calcRightOffset(
        totalSpan: Int,
        itemSpanIndex: Int,
        itemSpanSize: Int,
        rowSpacing : Float,
        columnSpacing : Float,
    ) : Float  = ((totalSpan - itemSpanIndex - itemSpanSize) * 1.0f / totalSpan) * columnSpacing - ((totalSpan - itemSpanIndex * 2 - itemSpanSize * 2) * 1.0f / totalSpan) * rowSpacing

    /**
     * 计算 GridLayoutManager 垂直方向间距
     */
    private fun applyVerticalGridOffsets(
        parent: RecyclerView,
        itemPosition: Int,
        outRect: Rect,
        view: View,
        gridLayoutManager: GridLayoutManager
    ) {
        // In a vertical grid the spans run across. edgeSpacing and itemSpacing are spread over
        // left and right, while the first and last rows get rowSpacing at top and bottom. Inner
        // rows get columnSpacing/2, so adjacent rows sum to columnSpacing.
        val firstRowHolderEnd = getFirstRowEnd(gridLayoutManager)
        val lastRowHolderStart = getLastRowStart(gridLayoutManager)
        // 总列数
        val totalSpan = gridLayoutManager.spanCount
        // 当前Item 所在的列数
        val itemSpanIndex = gridLayoutManager.spanSizeLookup.getSpanIndex(itemPosition, totalSpan)
        // 当前Item 所占的列数
        val itemSpanSize = gridLayoutManager.spanSizeLookup.getSpanSize(itemPosition)
        createVerticalGridMargin(
            parent,
            itemPosition,
            totalSpan,
            itemSpanIndex,
            itemSpanSize,
            calcLeftOffset(totalSpan, itemSpanIndex, edgeSpacing, itemSpacing),
            if (itemPosition <= firstRowHolderEnd) {
                rowSpacing
            } else {
                columnSpacing / 2
            },
            calcRightOffset(totalSpan, itemSpanIndex, itemSpanSize, edgeSpacing, itemSpacing),
            if (itemPosition >= lastRowHolderStart) {
                rowSpacing
            } else {
                columnSpacing / 2
            },
        ).let {
            applyMargins(
                outRect,
                view,
                it.left,
                it.top,
                it.right,
                it.bottom
            )
        }
    }

    /**
     * 计算 LinearLayoutManager 垂直方向间距
     */
    private fun applyVerticalLinearOffsets(
        parent: RecyclerView,
        itemPosition: Int,
        outRect: Rect,
        view: View,
        linearLayoutManager: LinearLayoutManager
    ) {
        // Left and right are edgeSpacing for every item. Only position 0 gets rowSpacing on top,
        // and only the last position gets it at the bottom; other items meet with two halves of
        // columnSpacing.
        createVerticalLinearMargin(
            parent,
            itemPosition,
            edgeSpacing,
            if (itemPosition == 0) {
                rowSpacing
            } else {
                columnSpacing / 2
            },
            edgeSpacing,
            if (itemPosition == linearLayoutManager.itemCount - 1) {
                rowSpacing
            } else {
                columnSpacing / 2
            }
        ).let {
            applyMargins(
                outRect,
                view,
                it.left,
                it.top,
                it.right,
                it.bottom
            )
        }
    }

    /**
     * 间距方法的返回对象，用于应用计算出的间距
     */
    data class ItemMargin(val left : Int, val top : Int, val right : Int, val bottom : Int)


    /**
     * The default hooks truncate each value toward zero with toInt, so 4.7 becomes 4 and -0.5
     * becomes 0. Subclasses can override them to use the position or span data, which the defaults
     * ignore.
     */
    open fun createHorizontalGridMargin(
        parent: RecyclerView,
        itemPosition: Int,
        spanCount: Int,
        itemSpanIndex: Int,
        itemSpanSize: Int,
        leftValue : Float,
        topValue : Float,
        rightValue : Float,
        bottomValue : Float,
    ) : ItemMargin = ItemMargin(
        leftValue.toInt(),
        topValue.toInt(),
        rightValue.toInt(),
        bottomValue.toInt()
    )

    open fun createHorizontalLinearMargin(
        parent: RecyclerView,
        itemPosition: Int,
        leftValue : Float,
        topValue : Float,
        rightValue : Float,
        bottomValue : Float,
    ) : ItemMargin = ItemMargin(
        leftValue.toInt(),
        topValue.toInt(),
        rightValue.toInt(),
        bottomValue.toInt()
    )

    open fun createVerticalGridMargin(
        parent: RecyclerView,
        itemPosition: Int,
        spanCount: Int,
        itemSpanIndex: Int,
        itemSpanSize: Int,
        leftValue : Float,
        topValue : Float,
        rightValue : Float,
        bottomValue : Float,
    ) : ItemMargin = ItemMargin(
        leftValue.toInt(),
        topValue.toInt(),
        rightValue.toInt(),
        bottomValue.toInt()
    )

    open fun createVerticalLinearMargin(
        parent: RecyclerView,
        itemPosition: Int,
        leftValue : Float,
        topValue : Float,
        rightValue : Float,
        bottomValue : Float,
    ) : ItemMargin = ItemMargin(
        leftValue.toInt(),
        topValue.toInt(),
        rightValue.toInt(),
        bottomValue.toInt()
    )

    /**
     * 根据计算的结果应用到View
     */
    open fun  applyMargins(
        outRect: Rect,
        view: View,
        leftSpacePx : Int,
        topSpacePx : Int,
        rightSpacePx : Int,
        bottomSpacePx : Int,
    ) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Margins are written here, and outRect is left untouched. Params are reassigned only
            // when a margin changed, because setting layoutParams requests a layout. Views without
            // MarginLayoutParams get nothing.
            if (it.leftMargin != leftSpacePx
                || it.topMargin != topSpacePx
                || it.rightMargin != rightSpacePx
                || it.bottomMargin != bottomSpacePx
            ) {
                (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = leftSpacePx
                    topMargin = topSpacePx
                    rightMargin = rightSpacePx
                    bottomMargin = bottomSpacePx
                }.let {
                    view.layoutParams = it
                }
            }
        }
    }

    /**
     * 计算首行的结束
     */
    protected fun getFirstRowEnd(lm : GridLayoutManager): Int {
        // Adds span sizes from position 0, and the row ends where the sum reaches spanCount, or
        // just before the item that would pass it.
        // With spanCount 3 and sizes 1, 2, the result is 1. An empty list gives -1, and a row that
        // never fills covers every item.
        val maxPosition = lm.itemCount - 1
        // An empty list returns -1, so no position counts as part of the first row.
        if(maxPosition < 0){
            return maxPosition
        }
        var firstRowSpanCount = 0
        for (i in 0..maxPosition) {
            firstRowSpanCount += lm.spanSizeLookup.getSpanSize(i)
            if (firstRowSpanCount >= lm.spanCount) {
                // An item that overflows the row belongs to the next row, so the row ends at the
                // item before it.
                return if (firstRowSpanCount == lm.spanCount) i else i - 1
            }
            if(i == maxPosition){
                return maxPosition
            }
        }
        return maxPosition
    }

    /**
     * 获取最后一行的开始
     */
    protected fun getLastRowStart(lm : GridLayoutManager): Int {
        // Walks back from the last position to the nearest span index 0, which starts the last
        // row. With spanCount 3 and eight single-span items, position 7 has index 1 and position 6
        // has index 0, giving 6. Zero or one items return 0.
        val maxPosition = lm.itemCount - 1
        if(maxPosition <= 0){
            return 0
        }
        var lastRowStart = maxPosition
        for (i in maxPosition downTo 0) {
            val spanIndex = lm.spanSizeLookup.getSpanIndex(i, lm.spanCount)
            if (spanIndex == 0) {
                lastRowStart = i
                break
            }
        }
        return lastRowStart
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // 当前Item 对应的 position
        val itemPosition = parent.getChildAdapterPosition(view)
        // 获取布局管理器
        val layoutManager = parent.layoutManager

        // NO_POSITION (-1), returned when the view has no known adapter position, gets no spacing.
        if(itemPosition < 0){
            return
        }
        // 根据不同的布局管理器进行不同的处理
        when (layoutManager) {
            is GridLayoutManager -> {
                // The Grid branch comes before the Linear one because GridLayoutManager extends
                // LinearLayoutManager. Any other layout manager falls through with no margins.
                if(layoutManager.orientation == GridLayoutManager.HORIZONTAL){
                    applyHorizontalGridOffsets(parent, itemPosition, outRect, view, layoutManager)
                }else {
                    applyVerticalGridOffsets(parent, itemPosition, outRect, view, layoutManager)
                }
            }
            is LinearLayoutManager -> {
                if(layoutManager.orientation == LinearLayoutManager.HORIZONTAL){
                    applyHorizontalLinearOffsets(parent, itemPosition, outRect, view, layoutManager)
                }else {
                    applyVerticalLinearOffsets(parent, itemPosition, outRect, view, layoutManager)
                }
            }
        }
    }
}
