/*
 * Shows the sticker paint cards and turns a tap into one of three outcomes: a subscribe popup for
 * locked items, the `open` callback, or a download through the holder. While attached to a
 * RecyclerView, the adapter also listens on the bus for `StickerPaintOpenEvent`. It acts on one
 * only when the event's item equals the last tapped item and the lifecycle is at least RESUMED.
 * Holders subscribe to their own bus events only while attached to the window. Marking an item
 * used is sent as a payload, so only the New tag is redrawn.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy.adapter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.base.adapter.BaseAppDifferAdapter
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.service.coloring.api.base.ResType
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.ralbetec.jalnoren.color.data.event.StickerPaintOpenEvent
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper

/**
 * 创意工坊-贴纸样式适配器
 *
 * 通过 MainThemeListHelper 获取卡片宽度
 *
 * @param lifecycle 生命周期
 * @param open 贴纸打开回调，返回 true 表示已打开
 */
class DiyStickerPaintsAdapter(
    private val lifecycle: Lifecycle,
    private val open: (DiyStickerPaintItem) -> Boolean,
) : BaseAppDifferAdapter<DiyStickerPaintItem, DiyStickerViewHolder>(Diff()) {

    /**
     * Position of the last tapped card, written by the click listener. `onStickerPaintOpen` drops
     * any open event whose item is not the one at this position. It starts at 0 before any tap.
     */
    private var selectedPosition: Int = 0
    /**
     * Read again on every bind, so a changed width from the helper shows up on the next bind.
     */
    private val itemWidth
        get() = MainThemeListHelper.getItemWidth()

    class Diff : DiffUtil.ItemCallback<DiyStickerPaintItem>() {
        // Cards are the same entry when their `paintId` matches. Whether contents match depends on
        // the item's own `equals`.
        override fun areItemsTheSame(
            oldItem: DiyStickerPaintItem,
            newItem: DiyStickerPaintItem,
        ): Boolean = oldItem.dataBean.paintId == newItem.dataBean.paintId

        override fun areContentsTheSame(
            oldItem: DiyStickerPaintItem,
            newItem: DiyStickerPaintItem,
        ): Boolean = oldItem == newItem
    }

    init {
        animationEnable = false
        isStateViewEnable = true
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The subscription is keyed on this adapter, so the `unregister(this)` on detach removes
        // it. Open events posted after a download and unzip arrive here.
        KidsRxBus.subscribeTypeOnMain(this, StickerPaintOpenEvent::class.java) { event ->
            onStickerPaintOpen(event)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        KidsRxBus.unregister(this)
    }

    /**
     * Holders listen to bus events only while on screen. Off-screen holders miss progress updates
     * and rely on bind to restore their state.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is DiyStickerViewHolder) {
            holder.subscribeEvents(this)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is DiyStickerViewHolder) {
            holder.unsubscribeEvents()
        }
    }

    private fun onStickerPaintOpen(event: StickerPaintOpenEvent) {
        if (ClickUtils.isFastClick()) return
        // If the screen is not resumed, the event is simply dropped. The sticker is not opened
        // until the user taps again.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED).not()) return
        val item = getItem(selectedPosition) ?: return
        // Compares with equality against the selected item, so an event raised by another card's
        // download does not open anything.
        if (event.item != item) return
        if (open(event.item)) {
            item.isUsed = true
            // Sends the payload so only the New tag refreshes; no full rebind happens.
            notifyItemChanged(selectedPosition, UpdateNewTagPayload)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): DiyStickerViewHolder {
        return DiyStickerViewHolder(parent).apply {
            // The helper adds a title view to each holder once, at creation.
            MainThemeListHelper.addTitleTextView(this)
        }
    }

    override fun onBindViewHolder(
        holder: DiyStickerViewHolder,
        position: Int,
        item: DiyStickerPaintItem?
    ) {
        if (item == null) return
        holder.bind(item, itemWidth)
        // The listener is set again on every full bind and captures that bind's `item`. A recycled
        // holder therefore never acts on a stale item.
        holder.itemView.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
            // Recorded before any branch, so a later open event from this card's download or ad
            // unlock matches `selectedPosition`.
            selectedPosition = holder.bindingAdapterPosition
            SoundManager.getInstance().playSoundOfType(SoundType.ClickTheme)

            // 未解锁时打开购买遮罩
            if (item.isUnlocked.not()) {
                // Shows the popup on the current top activity, passing a fixed source string, the
                // paint id, the ad flag and the cover path.
                ActivityManager.getInstance().withTopActivity {
                    SubscribePao.show(
                        it as Activity,
                        SubscribePopupExtra(
                            "princess_accessorydesign",
                            item.dataBean.paintId,
                            item.isAd,
                            ResType.Path(item.dataBean.cover),
                            SubscribePopupExtra.Type.StickerPaint
                        )
                    )
                }
                return@setOnClickListener
            }

            // When the callback reports the sticker opened, the item is marked used. Otherwise the
            // resource is missing and a download starts, which posts an open event after
            // unzipping.
            if (open(item)) {
                item.isUsed = true
                notifyItemChanged(selectedPosition, UpdateNewTagPayload)
                return@setOnClickListener
            }
            holder.download(item)
        }
    }

    override fun onBindViewHolder(
        holder: DiyStickerViewHolder,
        position: Int,
        item: DiyStickerPaintItem?,
        payloads: List<Any>
    ) {
        // Only the first payload is checked. Any other payload list goes to the base class
        // unchanged.
        if (payloads.isNotEmpty() && payloads.first() is UpdateNewTagPayload) {
            item?.isUsed = true
            holder.refreshNewTag()
            return
        }
        super.onBindViewHolder(holder, position, item, payloads)
    }

    /**
     * 用于更新New标签的 payload
     */
    private data object UpdateNewTagPayload
}
