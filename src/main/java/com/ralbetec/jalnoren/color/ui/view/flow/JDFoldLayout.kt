/*
 * Places the adapter's item views left to right, wrapping when a line is full, and adds one
 * trailing expand view. onMeasure computes each child's offset into positions. onLayout places the
 * children from positions and gives zero size to any child without one. While folded, if the items
 * need more than foldLines lines, only those that fit in foldLines lines show, with the expand
 * view after them. Tapping it clears folded, and nothing here sets it back.
 */
package com.ralbetec.jalnoren.color.ui.view.flow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.jalnoren.plugin.color.databinding.ColorFlowViewItemFoldBinding

/**
 * 可折叠的流式布局：条目按行排布，折叠时最多显示 [foldLines] 行，末尾放展开按钮，点击后显示全部
 */
class JDFoldLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private var adapter: FlowAdapter<*>? = null
    private var foldView: View? = null
    private var folded = true
    var foldLines = 2

    fun <T> setAdapter(adapter: FlowAdapter<T>) {
        // Detaches the old adapter's callback so its data changes stop rebuilding this layout.
        this.adapter?.onDataChanged = null
        this.adapter = adapter
        adapter.onDataChanged = { rebuild(adapter) }
        rebuild(adapter)
    }

    private fun <T> rebuild(adapter: FlowAdapter<T>) {
        // All children, including the old expand view, are dropped and created again from the
        // adapter.
        removeAllViews()
        for (i in 0 until adapter.getCount()) {
            val item = adapter.getItem(i)
            val view = adapter.createView(this, item, i)
            adapter.bindView(view, item, i)
            addView(view)
        }
        // The expand view is added last, after every item. When no folding is needed it gets no
        // position and is laid out at zero size.
        val fold = ColorFlowViewItemFoldBinding.inflate(android.view.LayoutInflater.from(context), this, false).root
        fold.setOnClickListener {
            folded = false
            requestLayout()
        }
        foldView = fold
        addView(fold)
        requestLayout()
    }

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    /** 每个子视图的位置，null 表示不显示 */
    private val positions = ArrayList<IntArray?>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measured first because the line breaking below reads each child's measured width.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // With no width limit everything fits on one line.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec).let {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else it
        } - paddingLeft - paddingRight
        positions.clear()
        val fold = foldView
        val items = (0 until childCount).map { getChildAt(it) }.filter { it !== fold }
        // Counts the lines all items take unfolded; Int.MAX_VALUE means no line cap.
        val lines = layoutLines(items, maxWidth, Int.MAX_VALUE)
        // With foldLines 2, items needing 3 lines fold. Items needing 2 or fewer show in full and
        // hide the expand view.
        val foldNeeded = folded && fold != null && lines > foldLines
        val placed = HashMap<View, IntArray>()
        var contentWidth = 0
        var contentHeight = 0
        if (foldNeeded) {
            // 折叠：前 foldLines 行放条目，最后一行末尾留出展开按钮的位置
            var x = 0; var y = 0; var lineHeight = 0; var line = 1
            val foldWidth = fold!!.measuredWidth
            for (view in items) {
                val w = view.measuredWidth
                // On the last allowed line the room shrinks by the expand view's width, so that
                // view still fits at its end.
                val limit = if (line == foldLines) maxWidth - foldWidth else maxWidth
                // The x > 0 check lets a line's first item sit there even when wider than the
                // limit. On the last allowed line, the first item that does not fit ends
                // placement, and the remaining items get no position.
                if (x > 0 && x + w > limit) {
                    if (line == foldLines) break
                    line++; x = 0; y += lineHeight; lineHeight = 0
                }
                placed[view] = intArrayOf(x, y)
                x += w; lineHeight = maxOf(lineHeight, view.measuredHeight)
                contentWidth = maxOf(contentWidth, x)
            }
            // The expand view goes right after the last placed item, on the same line.
            placed[fold] = intArrayOf(x, y)
            x += foldWidth
            lineHeight = maxOf(lineHeight, fold.measuredHeight)
            contentWidth = maxOf(contentWidth, x)
            contentHeight = y + lineHeight
        } else {
            var x = 0; var y = 0; var lineHeight = 0
            for (view in items) {
                val w = view.measuredWidth
                if (x > 0 && x + w > maxWidth) {
                    x = 0; y += lineHeight; lineHeight = 0
                }
                placed[view] = intArrayOf(x, y)
                x += w; lineHeight = maxOf(lineHeight, view.measuredHeight)
                contentWidth = maxOf(contentWidth, x)
            }
            contentHeight = y + lineHeight
        }
        // Indexed in child order so onLayout can match each child; unplaced children get null.
        for (i in 0 until childCount) {
            positions.add(placed[getChildAt(i)])
        }
        setMeasuredDimension(
            resolveSize(contentWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    private fun layoutLines(items: List<View>, maxWidth: Int, maxLines: Int): Int {
        var x = 0
        var lines = if (items.isEmpty()) 0 else 1
        for (view in items) {
            if (x > 0 && x + view.measuredWidth > maxWidth) {
                if (lines == maxLines) break
                lines++; x = 0
            }
            x += view.measuredWidth
        }
        return lines
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            val pos = positions.getOrNull(i)
            if (pos == null) {
                view.layout(0, 0, 0, 0)
            } else {
                val left = paddingLeft + pos[0]
                val top = paddingTop + pos[1]
                view.layout(left, top, left + view.measuredWidth, top + view.measuredHeight)
            }
        }
    }
}
