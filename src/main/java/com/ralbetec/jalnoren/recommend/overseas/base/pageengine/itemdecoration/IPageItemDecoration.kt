/*
 * Base RecyclerView decoration that spaces the items of grid, linear and flexbox layouts by
 * writing margins into each child's MarginLayoutParams, leaving outRect untouched. getItemOffsets
 * computes the four sides in the nested Rect type from four dp sizes converted to pixels, swapping
 * sides for RTL. For vertical grids it also consults subclasses through isFirstInRow, isLastInRow
 * and decorateItem before the margins are applied. Margins are reassigned only when they differ
 * from the current ones.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.BasicSingleAdapter
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.selection.SelectionWrapperAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils

/**
 * @Desc: 间距
 */
abstract class IPageItemDecoration(
    rowSpaceDp: Float,  // 双列的左右间距
    itemSpaceDp: Float,  //  双列的中间间距
    topSpaceDp: Float,  // 双列的左边距 版头距上方的间距
    bottomSpaceDp: Float // 双列的右边距 也代表底部间距
) : RecyclerView.ItemDecoration() {

    /**
     * Pixel sizes; in linear and flexbox layouts topSpace and bottomSpace also serve as the
     * cross-axis sides.
     */
    private var rowSpace: Int = rowSpaceDp.dpToPx()
    private var itemSpace: Int = itemSpaceDp.dpToPx()
    private var topSpace: Int = topSpaceDp.dpToPx()
    private var bottomSpace: Int = bottomSpaceDp.dpToPx()
    private val rtl = LayoutUtils.isRtlLayout()

    /**
     * Bottom space, in pixels.
     */
    protected fun getBottomSpace(): Int {
        return bottomSpace
    }

    /**
     * Item space, in pixels.
     */
    protected fun getItemSpace(): Int {
        return itemSpace
    }

    /**
     * Top space, in pixels.
     */
    protected fun getTopSpace(): Int {
        return topSpace
    }

    /**
     * Returns -1 for non-grid managers; the value is only read in the grid branch.
     */
    private fun spanCountOf(parent: RecyclerView): Int {
        // 适配宫格
        val layoutManager = parent.layoutManager
        return if (layoutManager is GridLayoutManager) layoutManager.spanCount else -1
    }

    /**
     * @Desc: 判断是否是一行中的第一个
     */
    abstract fun isFirstInRow(
        parent: RecyclerView,
        itemPosition: Int,
        rowColumns: Int
    ): Boolean

    /**
     * @Desc: 判断是否是一行中的最后一个
     */
    abstract fun isLastInRow(
        parent: RecyclerView, itemPosition: Int,
        indexInRow: Int, rowColumns: Int
    ): Boolean

    /**
     * @Desc: 特别增加的间距
     */
    abstract fun decorateItem(
        parent: RecyclerView, iProxyClass: Class<*>?,
        itemPosition: Int, rect: Rect
    )

    override fun getItemOffsets(
        outRect: android.graphics.Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val itemPosition = parent.getChildAdapterPosition(view)
        // NO_POSITION and any other negative position leave the child's margins unchanged.
        if (itemPosition < 0) {
            // do not handle
            return
        }
        val spanCount = spanCountOf(parent)
        val layoutManager = parent.layoutManager
        val rect = Rect()
        if (layoutManager is GridLayoutManager) {
            try {
                var spanSizeLookup = layoutManager.spanSizeLookup
                var spanIndex = spanSizeLookup.getSpanIndex(itemPosition, spanCount).toFloat()
                var spanSize = spanSizeLookup.getSpanSize(itemPosition).toFloat()
                // rowN is the number of columns per row for this item's span size, and the index
                // in the row is spanIndex / spanSize; e.g. spanCount 4, spanSize 2 and spanIndex 2
                // give 2 columns and index 1.
                val rowN = spanCount / spanSize
                rect.firstInRow = isFirstInRow(
                    parent, itemPosition,
                    rowN.toInt()
                )
                rect.lastInRow = isLastInRow(
                    parent, itemPosition, (spanIndex / spanSize).toInt(),
                    rowN.toInt()
                )
                // Horizontal grids apply the same formula to top and bottom, use topSpace and
                // bottomSpace along the scroll axis, and do not call decorateItem.
                if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL) {
                    rect.left = topSpace
                    rect.right = bottomSpace
                    rect.top = (spanIndex / spanCount * itemSpace +
                            (spanCount - spanIndex * 2) / spanCount * rowSpace).toInt()
                    rect.bottom =
                        ((spanCount - spanIndex - spanSize) / spanCount * itemSpace -
                                (spanCount - spanIndex * 2 - spanSize * 2) / spanCount * rowSpace).toInt()
                } else {
                    // Splits spacing so that edge columns get rowSpace on the outside and
                    // neighbours share itemSpace; e.g. spanCount 2, spanSize 1, itemSpace 12 and
                    // rowSpace 16 give index 0 left 16 and right 6, and index 1 left 6 and right
                    // 16, making a 12 px gap.
                    var leftOffset =
                        (spanIndex / spanCount * itemSpace + (spanCount - spanIndex * 2) / spanCount * rowSpace).toInt() // 左偏移量
                    var rightOffset =
                        ((spanCount - spanIndex - spanSize) / spanCount * itemSpace -
                                (spanCount - spanIndex * 2 - spanSize * 2) / spanCount * rowSpace).toInt() // 右偏移量

                    if (rtl) {
                        rect.left = rightOffset
                        rect.right = leftOffset
                    } else {
                        rect.left = leftOffset
                        rect.right = rightOffset
                    }

                    // Subclasses see the previous item's proxy class in rect and the current
                    // item's class as an argument; for position 0 the index is -1, the lookup
                    // throws and yields null.
                    rect.vhProxyClazz = findVhProxyClazz(parent, itemPosition - 1)
                    decorateItem(
                        parent, findVhProxyClazz(parent, itemPosition),
                        itemPosition, rect
                    )
                }
            } catch (e: Exception) {
                // Any exception is printed, and the margins below use whatever rect held by then.
                e.printStackTrace()
            }
        } else if (layoutManager is LinearLayoutManager) {
            val lm: LinearLayoutManager = layoutManager
            val position
                    = lm.getPosition(view)
            val itemCount
                    = lm.itemCount - 1

            // Horizontal lists put rowSpace on the outer side of the first and last items and half
            // of itemSpace between neighbours, mirrored for RTL; a single item takes the position
            // 0 branch.
            if (lm.orientation == LinearLayoutManager.HORIZONTAL) {
                // 设置四周边距
                when (position) {
                    0
                    -> {
                        rect.left = if (rtl) itemSpace / 2 else rowSpace
                        rect.right = if (rtl) rowSpace else itemSpace / 2
                    }

                    itemCount
                    -> {
                        rect.left = if (rtl) rowSpace else itemSpace / 2
                        rect.right = if (rtl) itemSpace / 2 else rowSpace
                    }

                    else -> {
                        rect.left = itemSpace / 2
                        rect.right = itemSpace / 2
                    }
                }
                rect.top = topSpace
                rect.bottom = bottomSpace

            } else {
                // Vertical lists mirror this on top and bottom, with topSpace and bottomSpace as
                // the side margins, swapped in RTL.
                when (position) {
                    0
                    -> {
                        rect.top = rowSpace
                        rect.bottom = itemSpace / 2
                    }

                    itemCount
                    -> {
                        rect.top = itemSpace / 2
                        rect.bottom = rowSpace
                    }
                    else -> {
                        rect.top = itemSpace / 2
                        rect.bottom = itemSpace / 2
                    }
                }
                rect.left = if (rtl) bottomSpace else topSpace
                rect.right = if (rtl) topSpace else bottomSpace
            }

        } else if (layoutManager is FlexboxLayoutManager) {
            //两侧左右，上下间距
            rect.left = if (rtl) itemSpace else 0
            // Flexbox items get itemSpace on one side only: the right in LTR and the left in RTL.
            rect.right = if (!rtl) itemSpace else 0
            rect.top = topSpace
            rect.bottom = bottomSpace
        }
        val oldOffset = view.layoutParams as? ViewGroup.MarginLayoutParams
        // Reassigning layoutParams requests a new layout, so it is skipped when all four margins
        // already match.
        if (oldOffset == null || oldOffset.leftMargin != rect.left ||
            oldOffset.topMargin != rect.top || oldOffset.rightMargin != rect.right ||
            oldOffset.bottomMargin != rect.bottom
        ) {
            // 间距通过view的margin设置
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.leftMargin = rect.left
            lp.topMargin = rect.top
            lp.rightMargin = rect.right
            lp.bottomMargin = rect.bottom
            view.layoutParams = lp
        }
    }

    protected fun isRtl(): Boolean {
        return rtl
    }

    /**
     * Reads the item at position from the three known adapter types; other adapters, out-of-range
     * positions and lookup errors all give null.
     */
    private fun findVhProxyClazz(parent: RecyclerView, position: Int): Class<*>? {
        try {
            val adapter = parent.adapter
            return if (adapter is BasicDiffAdapter<*>) {
                adapter.itemsCopy[position].getVhProxyClazz()
            } else if (adapter is BasicSingleAdapter<*>) {
                adapter.itemsCopy[position].getVhProxyClazz()
            } else if (adapter is SelectionWrapperAdapter) {
                adapter.getItems()[position].getVhProxyClazz()
            } else {
                null
            }
        } catch (e: Exception) {
            L.d("PageItemDecoration", "getVhProxyClazz error : " + e.message)
            return null
        }
    }

    /**
     * Local rect carrying row flags and the previous item's proxy class to subclasses through
     * decorateItem; it is not android.graphics.Rect, hence the qualified outRect type.
     */
    class Rect {
        var left: Int = 0
        var right: Int = 0
        var top: Int = 0
        var bottom: Int = 0
        var firstInRow: Boolean = false
        var lastInRow: Boolean = false
        var vhProxyClazz: Class<*>? = null
    }

    companion object
}
