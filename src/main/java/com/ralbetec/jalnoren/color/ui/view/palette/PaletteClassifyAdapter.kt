/*
 * Binds palette category tabs. Each tab shows either a bundled icon for its group or an image
 * loaded by Glide from a path that depends on whether the tab is selected. A paid category shows a
 * VIP tag. Selection state and click handling come from BaseSelectableAdapter. bindItemClick
 * connects the icon view to that selection at the holder's position.
 */
package com.ralbetec.jalnoren.color.ui.view.palette

import android.view.View
import android.widget.ImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.plugin.color.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.ralbetec.jalnoren.color.util.ui.BaseSelectableAdapter

class PaletteClassifyAdapter(onSelectedListener: (Int, PaletteClassifyItem) -> Unit) :
    BaseSelectableAdapter<PaletteClassifyItem, BaseViewHolder>(R.layout.color_item_palette_classify, onSelectedListener) {

    override fun convert(holder: BaseViewHolder, item: PaletteClassifyItem) {
        val classifyImageView = holder.getView<ImageView>(R.id.classify_iv)
        val classifyVipView = holder.getView<View>(R.id.iv_vip_tag)

        val tabIcon = PaletteResourceConst.getTabIcon(item.group)
        // Selection is read from the base adapter's selectedPosition.
        val isSelected = selectedPosition == holder.adapterPosition
        if (tabIcon != 0) {
            // Cancels any Glide load still pending on this recycled view, so it cannot overwrite
            // the local icon later.
            Glide.with(classifyImageView).clear(classifyImageView)
            classifyImageView.setImageResource(tabIcon)
        } else {
            val path = PaletteResourceConst.getSelectedPath(item.group, isSelected)
            // For a null or empty path nothing is loaded, and the view keeps whatever image it
            // held before.
            if (path != null && path.isNotEmpty()) {
                Glide.with(classifyImageView)
                    .load(path)
                    .into(classifyImageView)
            }
        }
        classifyVipView.setVisible(item.isPay)
        // Both views get the selected state so that state-dependent drawables can switch their
        // look.
        classifyImageView.isSelected = isSelected
        classifyVipView.isSelected = isSelected
        bindItemClick(classifyImageView, holder.adapterPosition)
    }
}
