/*
 * Shows avatar entries with at most one marked as selected. A tap, if it is not within 800 ms of a
 * previous tap on the same view, plays a click sound and calls setSelectedPosition. That method
 * stores the new index and refreshes the old and new rows with RefreshSelectedPayload, so only
 * their selection marker rebinds instead of reloading images. It then reports the chosen item to
 * the listener.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.jalnoren.color.base.adapter.BaseAppDifferAdapter
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemDressUpMallAvatarBinding
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.ui.popup.avatar.AvatarAdapter.RefreshSelectedPayload

class AvatarAdapter(onSelectedListener: (AvatarDataEnum) -> Unit) :
    BaseAppDifferAdapter<AvatarDataEnum, AvatarAdapter.ViewHolder>(DiffCallback()) {

    private val onSelectedListener: (AvatarDataEnum) -> Unit = onSelectedListener

    class ViewHolder(parent: ViewGroup) :
        QuickViewHolder(R.layout.color_item_dress_up_mall_avatar, parent) {

        val binding: ColorItemDressUpMallAvatarBinding = ColorItemDressUpMallAvatarBinding.bind(
            itemView
        )
    }

    class DiffCallback : DiffUtil.ItemCallback<AvatarDataEnum>() {
        /**
         * Items count as the same when their ids match, and their contents as equal when equals is
         * true.
         */
        override fun areItemsTheSame(oldItem: AvatarDataEnum, newItem: AvatarDataEnum): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: AvatarDataEnum, newItem: AvatarDataEnum): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * -1 means no row is selected yet.
     */
    private var selectedPosition: Int = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: AvatarDataEnum?) {
        item ?: return
        KidsGlideImageLoader.getInstance().loadImage(holder.binding.ivHeader, item.assetPath)
        holder.binding.ivSelected.setVisible(position == selectedPosition)
        // The listener captures the position from this bind, and each rebind replaces it.
        holder.itemView.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            setSelectedPosition(position)
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        item: AvatarDataEnum?,
        payloads: List<Any>
    ) {
        // Only a first payload of RefreshSelectedPayload takes the light path; anything else falls
        // back to the full bind, which reloads the image.
        if (payloads.isEmpty() || payloads.first() !is RefreshSelectedPayload) {
            super.onBindViewHolder(holder, position, item, payloads)
            return
        }
        holder.binding.ivSelected.setVisible(position == selectedPosition)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * With notify false a caller can restore a selection without triggering the listener. For
     * example, going from 2 to 5 refreshes rows 2 and 5 and passes item 5 to the listener. Tapping
     * 5 again refreshes nothing but still calls the listener. A null item skips the listener.
     */
    fun setSelectedPosition(position: Int, notify: Boolean = true) {
        val old = selectedPosition
        this.selectedPosition = position
        if (old != position) {
            notifyItemChanged(old, RefreshSelectedPayload)
            notifyItemChanged(position, RefreshSelectedPayload)
        }
        val item = getItem(position)
        if (notify && item != null) {
            onSelectedListener.invoke(item)
        }
    }
}
