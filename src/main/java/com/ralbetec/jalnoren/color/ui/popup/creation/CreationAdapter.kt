/*
 * Shows a grid of the user's drawings and lets the user pick up to four of them, keeping the picks
 * in a set that lives only in this adapter. A tap adds or removes the tapped item, then redraws
 * the selection state of every row through a payload bind, which calls only the view holder's
 * updateSelectState, so images are not reloaded. Each change hands a fresh copy of the selection
 * to onSelectedChanged. DiffUtilCallback treats two entries as the same row when both themeId and
 * drawId match.
 */
package com.ralbetec.jalnoren.color.ui.popup.creation

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.jalnoren.color.base.adapter.BaseAppDifferAdapter
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.ThemeListPayload

internal class CreationAdapter(
    private val onSelectedChanged: (List<DrawCreationItem>) -> Unit
) : BaseAppDifferAdapter<DrawCreationItem, CreationViewHolder>(DiffUtilCallback()) {

    /**
     * Membership is decided by DrawCreationItem's equals and hashCode, so an equal new instance
     * after a list update still counts as selected.
     */
    private val selectedItems = hashSetOf<DrawCreationItem>()

    init {
        animationEnable = true
    }

    /**
     * Returns a new list, so callers cannot change the adapter's set through it.
     */
    fun getSelectedItems(): List<DrawCreationItem> = selectedItems.toList()

    override fun onBindViewHolder(
        holder: CreationViewHolder,
        position: Int,
        item: DrawCreationItem?
    ) {
        if (item == null) return
        holder.bindItem(selectedItems, item)
        holder.itemView.setOnClickListener {
            // A holder that is no longer bound to a position reports -1, and its stale tap is
            // ignored.
            if (holder.bindingAdapterPosition == -1) return@setOnClickListener
            if (selectedItems.contains(item)) {
                selectedItems.remove(item)
            } else {
                // 最多选择 4 个作品
                if (selectedItems.size >= 4) {
                    KidsToastUtil.showShortToastById(R.string.color_publish_creation_select_tips)
                    return@setOnClickListener
                }
                selectedItems.add(item)
            }
            // All rows are refreshed, not just the tapped one, because reaching or leaving four
            // changes how every unselected row is drawn.
            notifyItemRangeChanged(0, itemCount, ThemeListPayload.RefreshStatePayload)
            onSelectedChanged.invoke(selectedItems.toList())
        }
    }

    override fun onBindViewHolder(
        holder: CreationViewHolder,
        position: Int,
        item: DrawCreationItem?,
        payloads: List<Any>
    ) {
        if (item == null) return
        if (payloads.isNotEmpty()) {
            // Only the first payload is checked; any other payload, or none, goes to the base
            // adapter's bind.
            val payload = payloads.first()
            if (payload is ThemeListPayload.RefreshStatePayload) {
                holder.updateSelectState(selectedItems, item)
                return
            }
        }
        super.onBindViewHolder(holder, position, item, payloads)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): CreationViewHolder {
        return CreationViewHolder(parent)
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<DrawCreationItem>() {
        override fun areItemsTheSame(
            oldItem: DrawCreationItem,
            newItem: DrawCreationItem
        ): Boolean {
            return oldItem.themeId == newItem.themeId && oldItem.drawId == newItem.drawId
        }

        override fun areContentsTheSame(
            oldItem: DrawCreationItem,
            newItem: DrawCreationItem
        ): Boolean {
            return oldItem == newItem
        }

    }
}
