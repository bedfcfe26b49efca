/*
 * Lists brush module effects as icon tabs, looks up each icon by module name and sizes it from
 * SubTabType.Effect. Selection state and click dispatch to the constructor listener come from
 * BaseSelectableAdapter.
 */
package com.ralbetec.jalnoren.color.ui.view.palette

import android.view.ViewGroup
import android.widget.ImageView
import com.jalnoren.plugin.color.R
import com.chad.library.adapter.base.BaseViewHolder
import com.ralbetec.jalnoren.color.core.bean.brush.BrushModuleData
import com.ralbetec.jalnoren.color.util.ui.BaseSelectableAdapter

class PaletteEffectAdapter(selectedListener: (index: Int, data: BrushModuleData) -> Unit) : BaseSelectableAdapter<BrushModuleData, BaseViewHolder>(
    R.layout.color_item_palette_indicator, selectedListener) {

    override fun convert(helper: BaseViewHolder, item: BrushModuleData) {
        val subTab = helper.getView<ImageView>(R.id.sub_tab)
        subTab.setImageResource(PaletteResourceConst.getEffectIcon(item.name))
        subTab.isSelected = selectedPosition == helper.adapterPosition
        val lp = subTab.layoutParams
        // Resizing is skipped when the view has no layout params yet.
        if (lp != null) {
            lp.width = SubTabType.Effect.convertAutoWidth()
            lp.height = SubTabType.Effect.convertAutoHeight()
            subTab.layoutParams = lp
        }

        // The click is bound to the position the holder had at bind time.
        bindItemClick(subTab, helper.adapterPosition)
    }

}
