/*
 * Shows each AvatarDataEnum entry as an image cell inside an AvatarLayout and keeps one cell
 * highlighted. A tap calls setSelectPosition, which moves the highlight with
 * RefreshSelectedPayload partial rebinds and may report the chosen item to the selection listener.
 * On those partial rebinds, onBindViewHolder only repaints the background and does not reload the
 * image.
 */
package com.ralbetec.jalnoren.color.ui.popup.avatar

import android.graphics.Color
import android.widget.ImageView
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.plugin.color.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.ui.view.AvatarLayout
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import com.ralbetec.jalnoren.color.util.ui.BaseSelectableAdapter

class AvatarAdapter(
    selectedListener: (position: Int, item: AvatarDataEnum) -> Unit,
) : BaseSelectableAdapter<AvatarDataEnum, BaseViewHolder>(R.layout.color_item_avatar, selectedListener) {

    /**
     * Marker payload sent with notifyItemChanged so that onBindViewHolder can recognise a change
     * that affects only the selection; being a single object, a type check is enough to identify
     * it.
     */
    data object RefreshSelectedPayload

    override fun convert(helper: BaseViewHolder, item: AvatarDataEnum) {
        val imageView = helper.getView<ImageView>(R.id.iv_header)
        // Every cell decodes its image at the same fixed size of 150 scaled pixels.
        Glide.with(imageView)
            .load(item.assetPath)
            .override(150.pxToAutoIntValue(), 150.pxToAutoIntValue())
            .into(imageView)

        val avatarLayout = helper.itemView as AvatarLayout
        // Full binds also set the highlight, because a recycled AvatarLayout may still carry the
        // background of the cell it showed before.
        updateAvatarSelection(avatarLayout, selectedPosition == helper.bindingAdapterPosition)
        helper.itemView.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            // bindingAdapterPosition is read at tap time rather than captured at bind time, so the
            // position stays correct after items move.
            setSelectPosition(helper.bindingAdapterPosition)
        }
    }

    override fun setSelectPosition(position: Int, isRefresh: Boolean) {
        val lastSelectPosition = selectedPosition
        // selectedPosition is updated before the notifications because the partial rebinds they
        // trigger read it to decide which cell gets the highlight.
        selectedPosition = position
        // Reselecting the current cell skips both rebinds but still reaches the listener below.
        // For example, moving from 2 to 5 rebinds cell 2 as plain and cell 5 as highlighted.
        if (lastSelectPosition != position) {
            val payload = RefreshSelectedPayload
            notifyItemChanged(lastSelectPosition, payload)
            notifyItemChanged(position, payload)
        }
        val selectItem = getItem(position)
        // The listener runs only when isRefresh is true and getItem finds an item at position.
        if (isRefresh && selectItem != null) {
            getSelectListener().invoke(position, selectItem)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked; an empty list or any other payload falls through to a
        // full bind through super.
        if (payloads.isNotEmpty() && payloads.first() is RefreshSelectedPayload) {
            val avatarLayout = holder.itemView as AvatarLayout
            updateAvatarSelection(avatarLayout, selectedPosition == holder.bindingAdapterPosition)
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    private fun updateAvatarSelection(avatarLayout: AvatarLayout, selected: Boolean) {
        // Selected cells get a fixed colour background, and unselected ones are cleared through
        // resetBackground instead of being given a colour.
        if (selected) {
            avatarLayout.setAvatarBackground(Color.parseColor("#c49ee9"))
        } else {
            avatarLayout.resetBackground()
        }
    }
}
