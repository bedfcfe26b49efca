/*
 * Shows a row of category icons with one selected index. Tapping an icon plays click sounds, moves
 * the selection and reports the new index to the constructor callback. convert draws each row from
 * selectedPosition, and selectPosition changes it and rebinds the old and new rows so their icon
 * and selected state follow.
 */
package com.ralbetec.jalnoren.color.ui.view.dress

import android.widget.ImageView
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.plugin.color.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 装扮分类适配器。
 */
class DressUpClassifyAdapter(
    private val onClassifySelected: (Int) -> Unit
) : BaseQuickAdapter<DressUpClassifyItem, BaseViewHolder>(R.layout.color_item_dress_up_palette_classify) {

    /**
     * Index of the highlighted category. It starts at the first row, and selectPosition treats a
     * negative old value as no previous row to refresh.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: DressUpClassifyItem) {
        val ivClassify = holder.getView<ImageView>(R.id.classify_iv)
        ivClassify.isSelected = selectedPosition == holder.adapterPosition
        ivClassify.setOnClickListener {
            // Taps on the same view within 800 ms are ignored, so a double tap gives one sound and
            // one selection.
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            SoundManager.getInstance().play(SoundType.ClickPaletteChanged)
            // Reads adapterPosition at tap time, so the index is still correct if rows moved after
            // binding.
            selectPosition(holder.adapterPosition)
        }
        KidsGlideImageLoader.getInstance().loadImage(
            ivClassify,
            if (selectedPosition == holder.adapterPosition) item.selectedIcon else item.normalIcon
        )
    }

    /**
     * The callback fires even when the position is unchanged, unless notifyCallback is false.
     */
    fun selectPosition(position: Int, notifyCallback: Boolean = true) {
        val old = selectedPosition
        selectedPosition = position
        if (old >= 0) {
            notifyItemChanged(old)
        }
        notifyItemChanged(selectedPosition)
        if (notifyCallback) {
            onClassifySelected(position)
        }
    }

    // Adapter 公开 API，外部选中位置变化时手动设置
    fun setSelectedPosition(position: Int) {
        // Only sets the field and does not notify, so visible rows keep their old highlight until
        // the caller refreshes them.
        selectedPosition = position
    }
}
