/*
 * Shows one sticker template's preview image and the state of its package download: start icon,
 * progress ring, error, or nothing once downloaded. bindItem stores the item and a finish
 * callback, loads the preview, and sets the first state from the install flag or from the download
 * manager's record. While the item view is attached, bus events for download progress and network
 * changes flow into updateDownloadState and onNetStateChanged. Detaching unregisters both.
 * currentItem is the shared state every handler reads to match events by packUrl.
 */
package com.ralbetec.jalnoren.color.ui.view.sticker

import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.download.PackageDownloadInfo
import com.jalnoren.color.download.PackageDownloadManager
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsPathHelper
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemStickerPaintBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.data.data.StickerTemplateData
import com.ralbetec.jalnoren.color.util.DrawableCache
import io.reactivex.functions.Consumer

class StickerPaintViewHolder constructor(parent: ViewGroup) : QuickViewHolder(R.layout.color_item_sticker_paint, parent),
    View.OnAttachStateChangeListener {

    private val binding = ColorItemStickerPaintBinding.bind(itemView)
    private var currentItem: StickerTemplateData? = null
    /**
     * Starts as a no-op until bindItem replaces it; only onDownloadProgress calls it, and only for
     * a state-4 event whose url matches the bound item.
     */
    private var onDownFinish: () -> Unit = {}

    init {
        // Attach and detach now drive the bus subscriptions: each attach subscribes under this
        // holder and each detach drops them.
        itemView.addOnAttachStateChangeListener(this)
    }

    /**
     * A null record means nothing is known, so the start icon is shown. Records for another url
     * are ignored, so a reused holder never shows a different item's progress. States other than
     * 0, 1, 2, 4 and 5 leave the views as they are.
     */
    private fun updateDownloadState(downloadInfo: PackageDownloadInfo?) {
        val currentItem = currentItem
        if (currentItem != null) {
            if (downloadInfo == null) {
                showDownloadStart()
                return
            }
            if (currentItem.packUrl == downloadInfo.url) {
                when (downloadInfo.downloadState) {
                    0, 1 -> {
                        // Integer percent: progress 512 of total 2048 gives 25. A zero total
                        // avoids the division and shows 1.
                        val currentProgress = if (downloadInfo.total != 0L) {
                            downloadInfo.progress * 100 / downloadInfo.total
                        } else {
                            1L
                        }
                        binding.ivDownStart.setVisible(false)
                        binding.viewTrans.setVisible(true)
                        binding.ivDownError.setVisible(false)
                        binding.cpbDownload.setVisible(true)
                        binding.viewTrans.background = DrawableCache.downErrorBgRoundDrawable
                        binding.cpbDownload.setProgress(currentProgress.toInt())
                    }

                    2 -> {
                        showDownloadStart()
                    }

                    4 -> {
                        showDownloaded()
                    }

                    5 -> {
                        showDownloadError()
                        KidsLogUtil.log("PrincessColor download fail: ${downloadInfo.errorMsg}")
                        downloadInfo.errorMsg.apply {
                            // A disk-full message gets its own toast and returns early, so the
                            // generic error toast below is not also shown.
                            if (contains("No space") || startsWith("1000-")) {
                                KidsToastUtil.showShortToastById(R.string.model_download_no_disk)
                                return
                            }
                        }
                        // For any other failure, the toast text depends on whether the device is
                        // online right now.
                        KidsToastUtil.showShortToastById(
                            if (KidsNetUtil.isConnected()) {
                                R.string.model_download_error
                            } else {
                                R.string.model_download_error_no_net
                            }
                        )
                        return
                    }
                }
            }
        }
    }

    private fun onNetStateChanged(connected: Boolean) {
        // Connectivity is read from KidsNetUtil, not from the event value.
        if (!KidsNetUtil.isConnected()) {
            val currentItem = currentItem
            if (currentItem != null) {
                val downloadInfo =
                    PackageDownloadManager.getDefault().getDownloadInfo(currentItem.packUrl)//断网时，未下载完成的强制切换到下载失败
                if (downloadInfo != null && downloadInfo.downloadState != 4) {
                    showDownloadError()
                }
            }
        }
    }

    /**
     * The bus delivers every download's events to every attached holder. The view is refreshed
     * first, and the finish callback runs only when a completed download belongs to this holder's
     * item.
     */
    private fun onDownloadProgress(holder: StickerPaintViewHolder, info: PackageDownloadInfo) {
        holder.updateDownloadState(info)
        if (info.downloadState == 4) {
            if (holder.currentItem?.packUrl == info.url) {
                holder.onDownFinish()
            }
        }
    }

    /**
     * currentItem must be set before updateDownloadState runs, because that method matches records
     * against it. When isInstall is true, the download manager is not consulted.
     */
    fun bindItem(item: StickerTemplateData, isInstall: Boolean, onDownFinish: () -> Unit) {
        this.currentItem = item
        this.onDownFinish = onDownFinish
        binding.vContent.background = DrawableCache.stickerItemBackground
        // A failed asset path conversion or image load is only logged, so the download state below
        // is still set.
        try {
            val preview = KidsPathHelper.toAssetUrl(item.preview)
            Glide.with(binding.ivSticker).load(preview).into(binding.ivSticker)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
        if (isInstall) {
            showDownloaded()
        } else {
            updateDownloadState(
                PackageDownloadManager.getDefault().getDownloadInfo(item.packUrl)
            )
        }
    }

    /**
     * Error state: the overlay and error icon are visible, and the start icon and progress ring
     * are hidden.
     */
    private fun showDownloadError() {
        binding.ivDownStart.setVisible(false)
        binding.viewTrans.setVisible(true)
        binding.ivDownError.setVisible(true)
        binding.cpbDownload.setVisible(false)
    }

    /**
     * Idle state: only the start icon is visible.
     */
    private fun showDownloadStart() {
        binding.ivDownStart.setVisible(true)
        binding.viewTrans.setVisible(false)
        binding.ivDownError.setVisible(false)
        binding.cpbDownload.setVisible(false)
    }

    /**
     * Downloaded state: all four download views are hidden, leaving just the preview.
     */
    private fun showDownloaded() {
        binding.ivDownStart.setVisible(false)
        binding.viewTrans.setVisible(false)
        binding.ivDownError.setVisible(false)
        binding.cpbDownload.setVisible(false)
    }

    override fun onViewAttachedToWindow(v: View) {
        // Both subscriptions are registered under this holder, so the single unregister on detach
        // removes both.
        KidsRxBus.subscribeOnMain(this, KidsEvent.DOWNLOAD_PROGRESS, Consumer<PackageDownloadInfo> {
            onDownloadProgress(this, it)
        })
        KidsRxBus.subscribeOnMain(this, KidsEvent.NET_WIFI, Consumer<Boolean> {
            onNetStateChanged(it)
        })
    }

    override fun onViewDetachedFromWindow(v: View) {
        KidsRxBus.unregister(this)
    }

}
