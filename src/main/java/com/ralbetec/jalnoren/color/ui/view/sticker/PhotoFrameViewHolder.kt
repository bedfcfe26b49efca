/*
 * Shows one photo frame cell in a sticker list. bindItem loads the preview, the pay tag and the
 * selection highlight. Attaching the item view starts bus subscriptions and a download-state
 * collector, and detaching drops the subscriptions. While attached, reward-ad close and
 * payment-confirm events for the bound item can unlock it, start a download if files are missing,
 * and notify the owning StickerAdapter. The collector reads item once when it starts, so an item
 * bound after attach is only watched once collectDownloadState is called again.
 */
package com.ralbetec.jalnoren.color.ui.view.sticker

import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.utils.KidsPathHelper
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.kt.viewLifecycleScope
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.AdEvent
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemStickerFrameBinding
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.data.item.PhotoFrameItem
import com.ralbetec.jalnoren.color.helper.PhotoFrameDownloadHelper
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PhotoFrameViewHolder(parent: ViewGroup) :
    QuickViewHolder(R.layout.color_item_sticker_frame, parent), View.OnAttachStateChangeListener {
    val binding: ColorItemStickerFrameBinding
    /**
     * Returns the adapter only when this holder is bound to a StickerAdapter; otherwise it returns
     * null, and every adapter call below is skipped.
     */
    val stickerAdapter: StickerAdapter?
        get() {
            if (bindingAdapter is StickerAdapter) {
                return bindingAdapter as StickerAdapter
            }
            return null
        }

    /**
     * Set only by bindItem and null until the first bind; each handler and the collector return
     * early while it is null.
     */
    var item: PhotoFrameItem? = null
        private set
    /**
     * Kept so that starting a new collection cancels the previous one, leaving at most one
     * collector per holder.
     */
    private var downloadJob: Job? = null

    init {
        binding = ColorItemStickerFrameBinding.bind(itemView)
        val padding = 5.toPxInt()
        binding.ivSticker.setPadding(padding, padding, padding, padding)
        // Registering here ties the bus subscriptions and the download collector to the view's
        // attach and detach.
        itemView.addOnAttachStateChangeListener(this)
    }

    fun bindItem(item: PhotoFrameItem) {
        this.item = item

        val ivSticker = binding.ivSticker
        binding.ivVipTag.setVisible(item.isPay)
        KidsGlideImageLoader.getInstance().loadImage(ivSticker, item.previewImg)
        ivSticker.setBackgroundDrawable(DrawableCache.stickerItemBackground)

        val kivHighlight = binding.kivHighlight
        // A custom-getter property cannot be smart-cast, so it is copied to a local before the
        // null checks.
        val stickerAdapter = stickerAdapter
        // The highlight shows only when this row's position equals the adapter's selectedPosition.
        // For example, with selectedPosition 3, row 3 shows it and every other row hides it.
        kivHighlight.setVisible(
            stickerAdapter != null && bindingAdapterPosition == stickerAdapter.selectedPosition
        )
        // The animation asset is set only for the selected row; a recycled row that loses
        // selection just has the view hidden.
        if (stickerAdapter != null && bindingAdapterPosition == stickerAdapter.selectedPosition) {
            kivHighlight.setAssetsPath("pag/frame_highlight.pag")
        }
    }

    override fun onViewAttachedToWindow(view: View) {
        // Both subscriptions are keyed by this holder, so the single unregister call on detach
        // removes them.
        KidsRxBus.subscribeTypeOnMain(this, AdEvent::class.java) { event: AdEvent ->
            val item = item ?: return@subscribeTypeOnMain
            // Acts only when the closed ad belongs to this item, matched by name against the
            // global rewardItemName value.
            if (AppGlobal.getValueOrDefault(AppGlobal.Keys.rewardItemName) == item.name && event.isClose) {
                KidsLogUtil.log(
                    KidsLogTag.DrawColor, "onReward = %s reward = %s",
                    item.name, event.reward
                )
                // A closed ad with no reward only logs. With a reward, the item is downloaded when
                // its square or long image is missing, the unlock is saved, and the adapter marks
                // this position unlocked.
                if (event.reward) {
                    val shareHelper = PhotoFrameDownloadHelper
                    val isDownloaded = shareHelper.isItemDownloaded(
                        item.name, listOf(item.squareImg, item.longImg)
                    )
                    if (!isDownloaded) {
                        shareHelper.download(item)
                    }
                    UnlockHelper.saveRewardUnlock(item.name)
                    val stickerAdapter = stickerAdapter
                    stickerAdapter?.setItemUnlocked(bindingAdapterPosition)
                }
            }
        }

        KidsRxBus.subscribeOnMain(this, KidsEvent.PAY_SUCCESS_CONFIRM) {
            val item = item
            if (item != null) {
                val isUnlock = UnlockHelper.isUnlockedFor("princess_texture", item.name)
                var defaultItem: PhotoFrameItem? = item
                // Skips items not unlocked for "princess_texture" and items whose preview is an
                // asset URL, so defaultItem stays non-null only for unlocked remote frames.
                if (!isUnlock || KidsPathHelper.isAssetUrl(item.previewImg)) {
                    defaultItem = null
                }
                if (defaultItem != null) {
                    val shareHelper = PhotoFrameDownloadHelper
                    val isDownloaded = shareHelper.isItemDownloaded(
                        item.name, listOf(item.squareImg, item.longImg)
                    )
                    KidsLogUtil.log(
                        KidsLogTag.DrawColor, "onPaySuccess = %s installed = %s",
                        item.name, isDownloaded
                    )
                    // The flag passed to setItemUnlocked tells whether the files are already
                    // present: true when they are downloaded, false right after a download is
                    // started.
                    if (isDownloaded) {
                        val stickerAdapter = stickerAdapter
                        if (stickerAdapter != null) {
                            stickerAdapter.setItemUnlocked(bindingAdapterPosition, true)
                        }
                    } else {
                        shareHelper.download(item)
                        val stickerAdapter = stickerAdapter
                        if (stickerAdapter != null) {
                            stickerAdapter.setItemUnlocked(bindingAdapterPosition, false)
                        }
                    }
                }
            }
        }

        collectDownloadState()
    }

    override fun onViewDetachedFromWindow(view: View) {
        // Removes both bus subscriptions registered on attach.
        KidsRxBus.unregister(this)
    }

    /**
     * Hides the start icon, overlay, error icon and progress bar together; used for asset items
     * and for states 2 and 5.
     */
    private fun hideDownloadViews() {
        binding.ivDownStart.setVisible(false)
        binding.viewTrans.setVisible(false)
        binding.ivDownError.setVisible(false)
        binding.cpbDownload.setVisible(false)
    }

    fun collectDownloadState() {
        downloadJob?.cancel()
        // Runs in the view's lifecycle scope, and item is captured once at launch.
        downloadJob = itemView.viewLifecycleScope.launch {
            val item = item ?: return@launch
            // Asset previews need no download, so all indicators are hidden and no flow is
            // collected.
            if (KidsPathHelper.isAssetUrl(item.previewImg)) {
                hideDownloadViews()
                return@launch
            }

            PhotoFrameDownloadHelper.downStateFlow(item).collect { downItem ->
                binding.cpbDownload.setProgress(downItem.progress)
                when (downItem.state) {
                    // downloading
                    1 -> {
                        binding.ivDownStart.setVisible(false)
                        binding.viewTrans.setVisible(true)
                        binding.ivDownError.setVisible(false)
                        binding.cpbDownload.setVisible(true)
                        binding.viewTrans.background =
                            DrawableCache.downErrorBgRoundDrawable
                    }

                    // Codes 2 and 5 both hide the indicators; any code not listed falls to the
                    // else branch and shows the start icon.
                    2, 5 -> {
                        hideDownloadViews()
                        // Only state 2, and only on the selected row, marks the item unlocked in
                        // the adapter; state 5 just hides the indicators.
                        if (downItem.state == 2) {
                            val stickerAdapter = stickerAdapter
                            if (stickerAdapter != null) {
                                if (stickerAdapter.selectedPosition == bindingAdapterPosition) {
                                    stickerAdapter.setItemUnlocked(bindingAdapterPosition)
                                }
                            }
                        }
                    }

                    // download failed
                    3 -> {
                        binding.ivDownStart.setVisible(false)
                        binding.viewTrans.setVisible(false)
                        binding.ivDownError.setVisible(true)
                        binding.cpbDownload.setVisible(false)
                        // The overlay gets the error background here even though it is hidden in
                        // this state.
                        binding.viewTrans.background =
                            DrawableCache.downErrorBgRoundDrawable
                    }

                    else -> {
                        binding.ivDownStart.setVisible(true)
                        binding.viewTrans.setVisible(false)
                        binding.ivDownError.setVisible(false)
                        binding.cpbDownload.setVisible(false)
                    }
                }
            }
        }
    }
}
