/*
 * Backs a RecyclerView that shows three kinds of sticker-panel rows: plain stickers, sticker
 * templates and photo frames. The row kind is picked from the class of each item's sticker object.
 * Every tap goes through selectPosition, which keeps one selected row, redraws the old and new
 * rows, and calls onSelectedCallback only when the item can be used now. Locked items open a
 * subscription popup. Items whose files are missing are selected without the callback while their
 * download starts. Bus events later restore or confirm the selection: unlock results reach the
 * adapter that last selected anything, and pay or reward events reach the sticker row being
 * unlocked.
 */
package com.ralbetec.jalnoren.color.ui.view.sticker

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.base.adapter.BaseAppMultiItemAdapter
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsPathHelper
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.AdEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemStickerBinding
import com.jalnoren.service.coloring.api.base.ResType
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.bumptech.glide.Glide
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.data.bean.StickerBean
import com.ralbetec.jalnoren.color.data.data.StickerTemplateData
import com.ralbetec.jalnoren.color.data.item.PhotoFrameItem
import com.ralbetec.jalnoren.color.data.item.StickerItem
import com.ralbetec.jalnoren.color.helper.PhotoFrameDownloadHelper
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.manager.StickerManager
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper

class StickerAdapter(
    classifyName: String,
    recyclerView: RecyclerView,
    private val onSelectedCallback: (position: Int, stickerItem: StickerItem) -> Unit
) : BaseAppMultiItemAdapter<StickerItem>(), View.OnAttachStateChangeListener {

    /**
     * Shared by every StickerAdapter instance. selectPosition stamps it with that adapter's
     * toString(), and onUnlockItemSelect compares against it, so only the adapter that selected
     * last reacts to an unlock event.
     */
    companion object {
        private var ownerKey: String = ""
    }

    /**
     * Fetched once per adapter and set as the background of every plain-sticker row in onBind.
     */
    private val itemBackground: Drawable = DrawableCache.getStickerItemBackground()

    /**
     * Starts at 0, so the first row counts as selected before any tap. Only selectPosition changes
     * it.
     */
    var selectedPosition: Int = 0
        private set

    /**
     * A value of -1 means there is nothing to restore. selectPosition fills it with the outgoing
     * selection, and the non-file branch of onUnlockItemSelect clears it after restoring.
     */
    private var previousPosition: Int = -1

    /**
     * The keys 0, 1 and 2 must match the values returned by getItemViewType, or rows are bound by
     * the wrong listener.
     */
    init {
        // 0:贴纸
        addItemType(0, StickerAdapterListener())
        // 1:贴纸模板
        addItemType(1, StickerPaintAdapterListener())
        // 2:画框
        addItemType(2, PhotoFrameAdapterListener())

        // Only a "frame" adapter registers itself, so only frame adapters subscribe to
        // UNLOCK_ITEM_SELECT through onViewAttachedToWindow.
        if ("frame" == classifyName) {
            recyclerView.addOnAttachStateChangeListener(this)
        }
    }

    /**
     * Example: with row 2 selected, selectPosition(5) sets previousPosition to 2 and redraws rows
     * 2 and 5. Calling it again with 5 redraws nothing but still runs the callback when callback
     * is true. In that case position must index items.
     */
    fun selectPosition(position: Int, callback: Boolean = true) {
        ownerKey = this@StickerAdapter.toString()
        previousPosition = selectedPosition
        selectedPosition = position
        val prevPosition = previousPosition
        if (prevPosition != position) {
            notifyItemChanged(prevPosition)
            notifyItemChanged(position)
        }
        if (callback) {
            onSelectedCallback.invoke(position, items[position])
        }
    }

    /**
     * 解锁后刷新该项：文件已就绪时选中并回调，否则只重绘（下载完成后再调用一次）
     */
    fun setItemUnlocked(position: Int, isDownloaded: Boolean = true) {
        // Positions outside the list are ignored. With 10 items, position 10 returns at once.
        if (position !in 0..<itemCount) return
        if (isDownloaded) {
            selectPosition(position)
        } else {
            notifyItemChanged(position)
        }
    }

    /**
     * With isRestoreByFile true, the current row is reselected without the callback. That redraws
     * nothing and sets previousPosition to the current row. Otherwise the earlier row is restored.
     * Example: row 3 is selected, then locked frame 7 is tapped, so previousPosition is 3. A false
     * event reselects row 3, redraws rows 7 and 3, then sets previousPosition to -1.
     */
    private fun onUnlockItemSelect(isRestoreByFile: Boolean) {
        if (ownerKey == this@StickerAdapter.toString()) {
            if (isRestoreByFile) {
                selectPosition(selectedPosition, false)
            } else {
                val itemCount = itemCount
                if (previousPosition in 0..<itemCount) {
                    selectPosition(previousPosition, false)
                    previousPosition = -1
                }
            }
        }
    }

    /**
     * The subscription is keyed by this adapter, and onViewDetachedFromWindow drops it again.
     * Events therefore arrive only while the RecyclerView is attached.
     */
    override fun onViewAttachedToWindow(v: View) {
        KidsRxBus.subscribeEvent<Boolean>(this, KidsEvent.UNLOCK_ITEM_SELECT) {
            onUnlockItemSelect(it)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        KidsRxBus.unregister(this)
    }

    /**
     * A missing item falls back to type 0. Any sticker that is neither a frame nor a template is
     * also bound as a plain sticker.
     */
    override fun getItemViewType(position: Int, list: List<StickerItem>): Int {
        val item = getItem(position) ?: return 0
        return when (item.sticker) {
            is PhotoFrameItem -> 2
            is StickerTemplateData -> 1
            else -> 0
        }
    }

    inner class PhotoFrameAdapterListener :
        OnMultiItemAdapterListener<StickerItem, PhotoFrameViewHolder> {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): PhotoFrameViewHolder {
            return PhotoFrameViewHolder(parent)
        }

        /**
         * Items whose sticker is not a PhotoFrameItem return early, so they get no click listener
         * and no bindItem.
         */
        override fun onBind(holder: PhotoFrameViewHolder, position: Int, item: StickerItem?) {
            item?.sticker?.let { photoFrame ->
                // 画框
                if (photoFrame !is PhotoFrameItem) return
                holder.itemView.setOnClickListener {
                    // Taps within 400 ms of the previous tap on this view are dropped before any
                    // sound or selection.
                    if (ClickUtils.isViewFastClickWithin(it, 400)) return@setOnClickListener
                    SoundManager.getInstance().playClick()
                    // A locked frame is still selected, but without the callback, so the row looks
                    // chosen while the popup is open. A later UNLOCK_ITEM_SELECT either keeps it
                    // or moves back to the earlier row.
                    if (!photoFrame.isUnlock()) {
                        //点击未解锁的大头钉：显示订阅弹窗
                        selectPosition(holder.bindingAdapterPosition, false)
                        ActivityManager.getInstance().withTopActivity { activity ->
                            SubscribePao.show(
                                activity,
                                SubscribePopupExtra(
                                    "princess_texture",
                                    photoFrame.name,
                                    photoFrame.isAd,
                                    ResType.Path(photoFrame.previewImg),
                                    SubscribePopupExtra.Type.PhotoFrame,
                                )
                            )
                        }
                    } else {
                        // Frames whose preview is an asset URL skip the download check and are
                        // selected with the callback.
                        if (KidsPathHelper.isAssetUrl(photoFrame.previewImg)) {
                            selectPosition(holder.bindingAdapterPosition)
                        } else {
                            //已解锁，判断是否下载
                            val downloadHelper = PhotoFrameDownloadHelper
                            // The frame counts as present only when the helper confirms its square
                            // and long images under the frame's name.
                            val isDownloaded = downloadHelper.isItemDownloaded(
                                photoFrame.name, listOf(photoFrame.squareImg, photoFrame.longImg)
                            )
                            if (isDownloaded) {
                                selectPosition(holder.bindingAdapterPosition)
                            } else {
                                // The row is marked without the callback, because the files cannot
                                // be used yet. setItemUnlocked is there for the follow-up once
                                // they are ready.
                                selectPosition(holder.bindingAdapterPosition, false)
                                //未下载，开始下载
                                downloadHelper.download(photoFrame)
                            }
                        }
                    }
                }
                // Bound after the listener is set. The click lambda captures this photoFrame, so
                // rebinding replaces it.
                holder.bindItem(photoFrame)
            }
        }
    }

    /**
     * The holder registers as an attach listener on its own itemView. Each recycled row subscribes
     * to pay and ad events only while it is on screen.
     */
    class StickerViewHolder(viewGroup: ViewGroup) :
        QuickViewHolder(R.layout.color_item_sticker, viewGroup), View.OnAttachStateChangeListener {

        val binding: ColorItemStickerBinding = ColorItemStickerBinding.bind(itemView)
        /**
         * Set by onBind only when the item is a StickerBean. The bus handlers read its id to
         * decide whether this row is the one being unlocked.
         */
        var stickerBean: StickerBean? = null

        init {
            itemView.addOnAttachStateChangeListener(this)
        }

        /**
         * Returns null when the holder is bound to some other adapter, and then the handlers do
         * nothing.
         */
        val stickerAdapter: StickerAdapter?
            get() {
                return bindingAdapter as? StickerAdapter
            }

        /**
         * Selects this row with the callback only when its id is the current unlock target and pay
         * reports it unlocked.
         */
        private fun onPaySuccessConfirm() {
            stickerBean?.let {
                val unlockId = it.id
                if (UnlockHelper.isCurrentUnlockComp(unlockId)) {
                    if (UnlockHelper.isGooglePayUnlocked()) {
                        stickerAdapter?.selectPosition(bindingAdapterPosition, true)
                    }
                }
            }
        }

        /**
         * Non-reward events are ignored. A reward selects this row only when its id is the unlock
         * target and the product matches "sticker".
         */
        private fun onAdEvent(event: AdEvent) {
            stickerBean?.let {
                if (event.reward) {
                    val unlockId = it.id
                    if (UnlockHelper.isCurrentUnlockComp(unlockId)) {
                        if (UnlockHelper.isProductMatch("sticker")) {
                            stickerAdapter?.selectPosition(bindingAdapterPosition, true)
                        }
                    }
                }
            }
        }

        override fun onViewAttachedToWindow(v: View) {
            KidsRxBus.subscribeEvent<Any>(this, KidsEvent.PAY_SUCCESS_CONFIRM) {
                onPaySuccessConfirm()
            }
            KidsRxBus.subscribeTypeOnMain(this, AdEvent::class.java) {
                onAdEvent(it)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            KidsRxBus.unregister(this)
        }
    }

    inner class StickerAdapterListener : OnMultiItemAdapterListener<StickerItem, StickerViewHolder> {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): StickerViewHolder {
            return StickerViewHolder(parent)
        }

        /**
         * The background is set before the null check, so even an empty row shows it.
         */
        override fun onBind(holder: StickerViewHolder, position: Int, item: StickerItem?) {
            holder.binding.ivSticker.setBackgroundDrawable(itemBackground)
            item ?: return
            val stickerItem = item.sticker
            if (stickerItem is StickerBean) {
                holder.stickerBean = stickerItem
            }
            holder.itemView.setOnClickListener {
                if (ClickUtils.isViewFastClickWithin(it, 400)) return@setOnClickListener
                // Unlike a locked frame, a paid sticker that is not unlocked shows the popup and
                // returns without changing the selection. Free stickers and unlocked paid ones go
                // straight to selectPosition with the callback.
                if (stickerItem is StickerBean && stickerItem.isPay) {
                    //当前是否解锁了
                    if (!UnlockHelper.isUnlockedFor("sticker", stickerItem.id)) {
                        //点击未解锁的贴纸：显示订阅弹窗
                        ActivityManager.getInstance().withTopActivity { activity ->
                            SubscribePao.show(
                                activity,
                                SubscribePopupExtra(
                                    "sticker",
                                    stickerItem.id,
                                    true,
                                    ResType.Path(item.previewPath ?: ""),
                                    SubscribePopupExtra.Type.Sticker,
                                )
                            )
                        }
                        return@setOnClickListener
                    }
                }
                selectPosition(holder.bindingAdapterPosition)
                SoundManager.getInstance().play(SoundType.ClickSelectSticker)
            }
            // Load failures are logged and the row keeps just its background. The exception does
            // not escape onBind.
            try {
                holder.binding.apply {
                    Glide.with(ivSticker).load(item.previewPath).into(ivSticker)
                }
            } catch (e: Exception) {
                KidsLogUtil.logException(e)
            }
        }
    }

    inner class StickerPaintAdapterListener : OnMultiItemAdapterListener<StickerItem, StickerPaintViewHolder> {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): StickerPaintViewHolder {
            return StickerPaintViewHolder(parent)
        }

        /**
         * Rows whose sticker is not StickerTemplateData get no click listener and no bindItem.
         */
        override fun onBind(holder: StickerPaintViewHolder, position: Int, item: StickerItem?) {
            item ?: return
            val stickerPaintData = item.sticker
            if (stickerPaintData is StickerTemplateData) {
                //贴纸模板
                val isDownloaded = ThemePathHelper.isDiyStickerPresent(stickerPaintData.paintId)
                holder.itemView.setOnClickListener {
                    if (ClickUtils.isViewFastClickWithin(it, 400)) return@setOnClickListener
                    if (ThemePathHelper.isDiyStickerPresent(stickerPaintData.paintId)) {
                        selectPosition(holder.bindingAdapterPosition)
                        SoundManager.getInstance().play(SoundType.ClickSelectSticker)
                    } else {
                        // Without local files, the row is selected without the callback and
                        // StickerManager is asked to fetch the pack.
                        selectPosition(holder.bindingAdapterPosition, false)
                        StickerManager.downloadPaintInSticker(
                            stickerPaintData.paintId, stickerPaintData.packUrl
                        )
                    }
                }
                // The lambda compares the holder's current position with selectedPosition when it
                // runs, not when it is bound. A row the user has moved away from therefore never
                // takes the selection back.
                holder.bindItem(stickerPaintData, isDownloaded) {
                    //仍为当前选中项时，重新选中并回调
                    if (holder.bindingAdapterPosition == selectedPosition) {
                        selectPosition(holder.bindingAdapterPosition)
                    }
                }
            }
        }
    }
}
