/*
 * Lists dress-up model previews using the main theme item layout. Every holder gets the same
 * width, read once per adapter, and loads its image through loadDressUpItem. A last-used marker is
 * shown when the item's modelDrawId matches the cached last model draw id.
 */
package com.ralbetec.jalnoren.color.ui.popup.diy.adapter

import android.content.Context
import android.view.ViewGroup
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemMainThemeBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper

/**
 * 模具装扮 Adapter
 */
class ModelDressUpAdapter :
    BaseQuickAdapter<ModelDressUpItem, ModelDressUpAdapter.DressUpViewHolder>() {

    /**
     * Read once when the adapter is built, so a later change in the helper's width does not reach
     * this adapter.
     */
    private val itemWidth: Int = MainThemeListHelper.getItemWidth()

    init {
        animationEnable = true
    }

    override fun onBindViewHolder(
        holder: DressUpViewHolder,
        position: Int,
        item: ModelDressUpItem?
    ) {
        // A null item leaves the holder unbound, so it keeps whatever it showed before.
        item ?: return
        holder.bindItem(itemWidth, item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): DressUpViewHolder {
        // Hooks the adapter's click handling onto each new holder.
        return DressUpViewHolder(parent).apply { bindViewClickListener(this, viewType) }
    }

    class DressUpViewHolder(parent: ViewGroup) :
        QuickViewHolder(R.layout.color_item_main_theme, parent) {

        private val binding = ColorItemMainThemeBinding.bind(itemView)

        fun bindItem(
            itemWidth: Int,
            item: ModelDressUpItem
        ) {
            binding.themeImg.loadDressUpItem(itemWidth, item)

            // The cached id is read again on each bind, so the marker is up to date after a
            // rebind.
            binding.lastTime.setVisible(
                SpKeyColor.cachedLastModelDrawId() == item.dressUpPreview.modelDrawId
            )
        }
    }
}
