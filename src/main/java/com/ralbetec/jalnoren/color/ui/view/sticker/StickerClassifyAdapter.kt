/*
 * Shows sticker category tabs as icons and keeps a single selected index that highlights both the
 * icon and the paid tag. Tapping a tab that is not a placeholder plays a click sound and goes
 * through selectPosition. That method redraws the old and new rows, then reports the index to the
 * callback given to the constructor.
 */
package com.ralbetec.jalnoren.color.ui.view.sticker

import android.view.View
import android.widget.ImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.plugin.color.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralbetec.jalnoren.color.data.item.StickerClassifyItem

class StickerClassifyAdapter(
    private val onClassifySelected: (Int) -> Unit,
) : BaseQuickAdapter<StickerClassifyItem, BaseViewHolder>(R.layout.color_item_sticker_palette_classify) {

    /**
     * Starts at 0, so the first row is drawn selected before any tap. It is not checked against
     * the item count.
     */
    private var selectedPosition = 0


    override fun convert(holder: BaseViewHolder, item: StickerClassifyItem) {
        val iv = holder.getView<ImageView>(R.id.classify_iv)
        val tagView = holder.getView<View>(R.id.iv_vip_tag)

        // 设置图标资源
        iv.setImageResource(StickerResourceConst.getTabIconRes(item.name))

        // 设置iv的选中状态
        iv.isSelected = selectedPosition == holder.bindingAdapterPosition
        iv.setOnClickListener {
            // Placeholder items ignore taps, so there is no sound, no selection change and no
            // callback.
            if (item.isHolder) {
                return@setOnClickListener
            }
            SoundManager.getInstance().play(SoundType.ClickPaletteChanged)
            // The position is read when the click happens, not when the row was bound, so it stays
            // correct after rows move.
            selectPosition(holder.bindingAdapterPosition)
        }



        // 设置Vip标签
        tagView.setVisible(item.isPay)

        // 设置Vip标签的选中状态
        tagView.isSelected = selectedPosition == holder.bindingAdapterPosition
    }

    /**
     * 选择指定位置
     * @param position 要选择的位置
     * @param notifyCallback 是否触发回调，默认为true
     */
    fun selectPosition(position: Int, notifyCallback: Boolean = true) {
        val oldPosition = selectedPosition
        selectedPosition = position

        // 如果位置发生变化，刷新相关项显示
        if (oldPosition != selectedPosition) {
            // 刷新之前选中的项和当前选中的项
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }

        // 根据参数决定是否触发回调
        if (notifyCallback) {
            // This runs even when the position did not change. For example, tapping the already
            // selected tab 2 skips the refresh but still calls onClassifySelected(2).
            onClassifySelected(position)
        }
    }
}
