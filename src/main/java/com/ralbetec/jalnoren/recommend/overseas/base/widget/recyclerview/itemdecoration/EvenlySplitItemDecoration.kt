/*
 * Sets item offsets by layout manager type. Grids are matched first, because GridLayoutManager is
 * itself a LinearLayoutManager, and they split the side gaps between spans so columns stay equal.
 * Linear lists get outer margins and half-width inner gaps. Spacings pass through dpToPx and the
 * RTL flag is read once at construction, while other layout managers leave outRect untouched.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils

class EvenlySplitItemDecoration(
    rowSpaceDp: Float = 24f,
    itemSpaceDp: Float = 16f,
    topSpaceDp: Float = 8f,
    bottomSpaceDp: Float = 8f
) : RecyclerView.ItemDecoration() {

    /**
     * rowSpace acts as the outer edge margin and itemSpace as the gap between neighbouring items;
     * topSpace and bottomSpace fill the other axis.
     */
    private var rowSpace: Int = rowSpaceDp.dpToPx()
    private var itemSpace: Int = itemSpaceDp.dpToPx()
    private var topSpace: Int = topSpaceDp.dpToPx()
    private var bottomSpace: Int = bottomSpaceDp.dpToPx()
    private val isRtl: Boolean = LayoutUtils.isRtlLayout()

    /**
     * Gives -1 for non-grid managers; only the grid branch uses the result.
     */
    private fun spanCountOf(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager
        return if (layoutManager is GridLayoutManager) {
            layoutManager.spanCount
        } else {
            -1
        }
    }


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val params = view.layoutParams as RecyclerView.LayoutParams
        val index = params.viewLayoutPosition
        val spanCount = spanCountOf(parent)
        val layoutManager = parent.layoutManager
        when (layoutManager) {
            is GridLayoutManager -> {
                // Any exception is printed, and the item keeps whatever offsets were already
                // written.
                try {
                    val spanSizeLookup = layoutManager.spanSizeLookup
                    val spanIndex = spanSizeLookup.getSpanIndex(index, spanCount).toFloat()
                    val spanSize = spanSizeLookup.getSpanSize(index).toFloat()
                    // Horizontal grids run the same span formulas on the vertical axis and move
                    // topSpace and bottomSpace to left and right.
                    if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                        outRect.left = topSpace
                        outRect.right = bottomSpace
                        outRect.top =
                            ((spanCount - spanIndex * 2F) / spanCount * rowSpace + spanIndex / spanCount * itemSpace).toInt()

                        outRect.bottom =
                            (((spanCount - spanIndex) * 1F - spanSize) / spanCount * itemSpace - ((spanCount - spanIndex * 2F) - (spanSize * 2F)) / spanCount * rowSpace).toInt()
                    } else {

                        // With 2 spans, rowSpace 24 and itemSpace 16, span 0 gets left 24 and
                        // right 8, while span 1 gets left 8 and right 24. Each cell therefore
                        // loses 32, giving an outer edge of 24 and an inner gap of 16; a
                        // full-width item gets 24 on both sides.
                        var left = (((spanCount - spanIndex * 2F) / spanCount * rowSpace) + spanIndex / spanCount * itemSpace).toInt()

                        var right = (((spanCount - spanIndex * 1F) - spanSize) / spanCount * itemSpace - ((spanCount - spanIndex * 2F) - (spanSize * 2F)) / spanCount * rowSpace).toInt()

                        // Mirrors the offsets, since in right-to-left layouts span 0 sits on the
                        // right edge.
                        if (isRtl) {
                            val temp = left
                            left = right
                            right = temp
                        }
                        outRect.left = left
                        outRect.right = right
                        outRect.top = topSpace
                        outRect.bottom = bottomSpace
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is LinearLayoutManager -> {
                val manager = layoutManager
                // The first item gets rowSpace on its left and the last on its right, and other
                // sides get itemSpace/2, so neighbours end up itemSpace apart. With a single item,
                // the first-item case wins and its right side gets only itemSpace/2.
                val position = manager.getPosition(view)
                val lastIndex = manager.itemCount - 1
                if (manager.orientation == RecyclerView.HORIZONTAL) {
                    if (position == 0) {
                        //首个条目
                        outRect.left = rowSpace
                        outRect.right = itemSpace / 2
                    } else if (position == lastIndex) {
                        outRect.left = itemSpace / 2
                        outRect.right = rowSpace
                    } else {
                        outRect.left = itemSpace / 2
                        outRect.right = itemSpace / 2
                    }
                } else {
                    // Vertical lists get only side margins; rows end up bottomSpace plus topSpace
                    // apart.
                    outRect.left = rowSpace
                    outRect.right = rowSpace
                }
                outRect.top = topSpace
                outRect.bottom = bottomSpace
            }
        }
    }


}
