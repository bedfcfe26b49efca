/*
 * Shows avatar-widget rows, each drawing an avatar image with a widget overlay on a shared rounded
 * background, plus a selection frame and tags. Selection works as in the avatar list, but changed
 * rows are notified without a payload, so they rebind fully. While attached to a RecyclerView, the
 * adapter subscribes to the UNLOCK_ITEM_SELECT bus event and passes each Boolean it receives to
 * onUnlockItemSelect. It unregisters on detach.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.base.adapter.BaseAppDifferAdapter
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemDressUpMallAvatarWidgetBinding
import com.chad.library.adapter4.viewholder.QuickViewHolder

class AvatarWidgetAdapter(onSelectedListener: (item: AvatarWidgetItem) -> Unit) :
    BaseAppDifferAdapter<AvatarWidgetItem, AvatarWidgetAdapter.ViewHolder>(DiffCallback()) {

    private val onSelectedListener = onSelectedListener

    class ViewHolder(parent: ViewGroup) :
        QuickViewHolder(R.layout.color_item_dress_up_mall_avatar_widget, parent) {

        val binding: ColorItemDressUpMallAvatarWidgetBinding =
            ColorItemDressUpMallAvatarWidgetBinding.bind(itemView)
    }

    class DiffCallback : DiffUtil.ItemCallback<AvatarWidgetItem>() {
        /**
         * Rows are identified by the widget's id, while contents are compared with the item's
         * equals.
         */
        override fun areItemsTheSame(oldItem: AvatarWidgetItem, newItem: AvatarWidgetItem): Boolean {
            return oldItem.avatarWidget.id == newItem.avatarWidget.id
        }

        override fun areContentsTheSame(
            oldItem: AvatarWidgetItem,
            newItem: AvatarWidgetItem
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * -1 means no row is selected.
     */
    private var selectedPosition: Int = -1
    private var unlockPosition: Int = -1

    /**
     * One drawable is built once and set on every row: a solid fill with a corner radius of 10
     * converted by toPxFloat.
     */
    private var itemBackground = KidsDrawableUtil.getInstance().solidColor(Color.parseColor("#FFFFF9F9"))
        .cornerRadius(10f.toPxFloat())
        .build()

    /**
     * Passes the current selection back with notify false, so the selection listener is not called
     * from this path.
     */
    private fun onUnlockItemSelect(unlock: Boolean) {
        if (unlock) {
            setSelectedPosition(selectedPosition, false)
        } else if (unlockPosition < itemCount && unlockPosition >= 0) {
            setSelectedPosition(selectedPosition, false)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: AvatarWidgetItem?) {
        item ?: return
        if (selectedPosition == position) {
            holder.binding.viewSelect.setBackgroundResource(R.drawable.color_img_avatar_widget_selected)
        } else {
            // Holders are recycled, so unselected rows must clear a frame they may have shown for
            // an earlier position.
            holder.binding.viewSelect.background = null
        }
        holder.binding.avatarView.background = itemBackground
        KidsGlideImageLoader.getInstance()
            .loadImage(holder.binding.avatarView.headImageView, item.avatar.assetPath)
        // The widget id is handed to the avatar view, which draws the overlay itself.
        holder.binding.avatarView.setAvatarWidget(item.widgetId)

        holder.itemView.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            setSelectedPosition(position)
        }
        // The VIP tag follows the widget's isPay flag, and the new tag follows isShowNewTag.
        holder.binding.ivTagVip.setVisible(item.avatarWidget.isPay)
        holder.binding.ivTagNew.setVisible(item.avatarWidget.isShowNewTag())
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * Old and new rows get a plain notifyItemChanged, so both run the full bind again. The
     * listener fires whenever notify is true and the item exists, even if the position did not
     * change.
     */
    fun setSelectedPosition(position: Int, notify: Boolean = true) {
        val old = selectedPosition
        this.selectedPosition = position
        if (old != position) {
            notifyItemChanged(old)
            notifyItemChanged(position)
        }
        val item = getItem(position)
        if (notify && item != null) {
            onSelectedListener.invoke(item)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The adapter instance is the subscription key, and the same key is used to unregister on
        // detach.
        KidsRxBus.subscribeEvent<Boolean>(
            this, KidsEvent.UNLOCK_ITEM_SELECT
        ) { unlock: Boolean -> onUnlockItemSelect(unlock) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        KidsRxBus.unregister(this)
    }
}
