/*
 * Sizes and spaces the items of a LinearLayoutManager row so that rowItems items, possibly a
 * fractional count, fill the screen width minus an outer margin offsetX on each side.
 * getItemOffsets forces each item's width to the computed share with a wrap_content height. It
 * then gives the first and last items the outer margin on their outer side and half the item gap
 * elsewhere, mirrored in RTL. Other layout managers get no offsets.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils

/**
 * @Desc: 均分(余留出2个边距尺寸OffsetX)
 */
class EvenlyItemDecoration : RecyclerView.ItemDecoration {

    /**
     * All spacing fields are pixels, converted once from dp in the constructor.
     */
    private var offsetX
            : Int = 0
    private var offsetY
            : Int = 0
    private var lineSpace
            : Int = 0
    private var rowItemSpace
            : Int = 0
    private var rowItems
            = 0f
    /**
     * RTL is read once at construction, so a later direction change does not affect this instance.
     */
    private val rtl
            = LayoutUtils.isRtlLayout()

    /**
     * @param showItems 每行显示item个数
     * @param rowSpaceDp 左右边距dp
     * @param itemSpaceDp item水平间距dp
     * @param topSpaceDp 顶部间距dp
     * @param bottomSpaceDp 底部间距dp
     */
    constructor(
        showItems: Float,
        rowSpaceDp: Float = 16F,
        itemSpaceDp: Float = 16F,
        topSpaceDp: Float = 0F,
        bottomSpaceDp: Float = 0F
    ) {
        this.rowItems = showItems
        this.offsetX = rowSpaceDp.dpToPx()
        this.offsetY = topSpaceDp.dpToPx()
        this.rowItemSpace = itemSpaceDp.dpToPx()
        this.lineSpace = bottomSpaceDp.dpToPx()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val lm = parent.layoutManager
        if (lm is LinearLayoutManager) {
            val position = lm.getPosition(view)
            val itemCount
                    = lm.itemCount - 1
            // 评估item宽度
            val spaceWidth: Float =
                parent.context.resources.displayMetrics.widthPixels * 1f - offsetX * 2
            // Example: width 1080, offsetX 48, rowItemSpace 48 and rowItems 2.5 give spaceWidth
            // 984 and itemWidth (984 - 72) / 2.5 = 364.8, truncated to 364.
            val itemWidth = ((spaceWidth - (rowItemSpace * (rowItems - 1)))
                    / rowItems).toInt()
            // 指定item宽度，高度设置wrap_content
            val layoutParams = view.layoutParams ?: ViewGroup.LayoutParams(
                itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The width is overwritten on every offsets pass, replacing whatever the item layout
            // declared.
            layoutParams.width = itemWidth
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = layoutParams

            // 处理四周边距
            when (position) {
                // With a single item, position 0 matches first, so its trailing side gets half the
                // gap rather than offsetX.
                0
                -> {
                    outRect.left = if (rtl) rowItemSpace / 2 else offsetX
                    outRect.right = if (rtl) offsetX else rowItemSpace / 2
                }

                itemCount
                -> {
                    outRect.left = if (rtl) offsetX else rowItemSpace / 2
                    outRect.right = if (rtl) rowItemSpace / 2 else offsetX
                }

                else -> {
                    outRect.left = rowItemSpace / 2
                    outRect.right = rowItemSpace / 2
                }
            }
            outRect.top = offsetY
            outRect.bottom = lineSpace

        }
    }
}
