/*
 * Binds the user's own sticker paints into a RecyclerView, diffing rows by paintId and comparing
 * full contents to decide when to rebind. Each row loads its preview, toggles the last-time badge
 * and sets a title. A click plays a sound and opens the paint for editing on the top activity.
 * When the draw record manager has records for that paint, a selection popup gets the prepared
 * builder instead of the editor opening directly.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.jalnoren.color.base.adapter.BaseAppDifferAdapter
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemDiyStickerPaintBinding
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import com.ralbetec.jalnoren.color.ui.popup.diy.StickerPaintSelectPopup
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper

/**
 * Diy贴纸列表(我的作品)
 */
class DiyStickerMyPaintsAdapter: BaseAppDifferAdapter<DiyStickerMyPaintItem, DiyStickerMyPaintsAdapter.ViewHolder>(DiyStickerMyPaintsAdapter.Diff()) {

    /**
     * This is read once from MainThemeListHelper.getItemWidth() and passed as loadImage's first
     * argument for every row.
     */
    private val themeId = MainThemeListHelper.getItemWidth()

    class Diff : DiffUtil.ItemCallback<DiyStickerMyPaintItem>() {
        override fun areItemsTheSame(
            oldItem: DiyStickerMyPaintItem,
            newItem: DiyStickerMyPaintItem
        ): Boolean {
            return oldItem.paintId == newItem.paintId
        }

        override fun areContentsTheSame(
            oldItem: DiyStickerMyPaintItem,
            newItem: DiyStickerMyPaintItem
        ): Boolean {
            // This uses data class equality, so a change to previewPath or lastUpdate rebinds the
            // same row.
            return oldItem == newItem
        }
    }

    class ViewHolder(parent: ViewGroup): QuickViewHolder(R.layout.color_item_diy_sticker_paint, parent) {
        val binding = ColorItemDiyStickerPaintBinding.bind(itemView)
    }

    init {
        animationEnable = false
        isStateViewEnable = true
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: DiyStickerMyPaintItem?) {
        // Null items are skipped, which leaves the holder as it was last bound.
        val item = item ?: return
        holder.binding.themeImg.loadImage(themeId, "", item.previewPath, null)
        holder.binding.lastTime.setVisible(item.lastUpdate)
        MainThemeListHelper.setThemeTitle(holder, item.paintId)
        holder.itemView.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playSoundOfType(SoundType.ClickTheme)
            // The builder is built only in the direct-open branch; the popup branch receives it
            // unbuilt, together with the record list.
            val builder = EditPageOpenParam.Builder()
                .setThemeId(item.paintId)
                .setPageFrom("Diy\u4f5c\u54c1\u5217\u8868")
            val localRecord = DrawRecordManager.getInstance().getThemeRecordByPaintId(item.paintId)
            // A record whose recordListDesc is empty is treated like no record, so the editor
            // opens directly.
            if (localRecord != null && localRecord.recordListDesc.isNotEmpty()) {
                ActivityManager.getInstance().withTopActivity { activity ->
                    StickerPaintSelectPopup(activity, localRecord.recordListDesc, builder, 1f).show()
                }
            } else {
                ActivityManager.getInstance().withTopActivity { activity ->
                    ThemeHelper.openStickerPaintEdit(activity, builder.build())
                }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(parent).apply {
            // The title view is added once per holder here, before setThemeTitle is called on that
            // holder in each bind.
            MainThemeListHelper.addTitleTextView(this)
        }
    }
}
