/*
 * Shows one dot per entry of a classify item in a horizontal row, with the selected dot drawn
 * wider. setClassifyItem is the only place that sets the count and the selected index, and then it
 * reloads the adapter.
 */
package com.ralbetec.jalnoren.color.ui.view.palette

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.plugin.color.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.taldavex.magina.autolayout.AutoLayout

class MaterialIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private val indicatorAdapter = Adapter()
    private var selectedIndex = 0

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = indicatorAdapter
    }

    /**
     * If count is below 2, the view is hidden and emptied. An offset outside 0 until count falls
     * back to 0; for example, count 3 with offset 5 selects the first dot.
     */
    fun setClassifyItem(classifyItem: PaletteClassifyItem, offset: Int = 0) {
        val count = classifyItem.count
        if (count < 2) {
            setVisible(false)
            indicatorAdapter.setNewData(emptyList())
            return
        }
        setVisible(true)
        selectedIndex = 0
        if (offset in 0..<classifyItem.count) {
            selectedIndex = offset
        }
        // The strings only give the adapter one row per dot; convert ignores them and uses the
        // holder position.
        indicatorAdapter.setNewData((0 until count).map { "$it" })
    }

    inner class Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.color_item_dot_indicator) {
        override fun convert(holder: BaseViewHolder, item: String?) {
            val indicatorView = holder.getView<View>(R.id.indicator_view)
            // 50 versus 20 units, scaled by AutoLayout.getScale().
            indicatorView.layoutParams.width = if (selectedIndex == holder.bindingAdapterPosition) {
                (50 * AutoLayout.getScale()).toInt()
            } else {
                (20 * AutoLayout.getScale()).toInt()
            }
            // Assigning the same params again makes the view request a layout, so the new width
            // takes effect.
            indicatorView.layoutParams = indicatorView.layoutParams
        }
    }
}
