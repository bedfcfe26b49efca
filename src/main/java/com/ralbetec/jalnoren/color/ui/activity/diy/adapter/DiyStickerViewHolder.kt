/*
 * Binds one sticker card and runs its download-then-unzip flow. The download badge comes from the
 * item flag, a local file check by MD5, or the download manager's record, in that order. While
 * attached, the holder listens on the bus for the last-updated marker, download progress, network
 * changes and ad rewards. All four subscriptions are keyed on the holder and removed together by
 * `unsubscribeEvents`. A finished download is unzipped on a tagged pool. It then posts progress
 * state 4 plus a `StickerPaintOpenEvent`, which the adapter turns into an open; failures post
 * state 5.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy.adapter

import android.view.ViewGroup
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.download.PackageDownloadCallback
import com.jalnoren.color.download.PackageDownloadInfo
import com.jalnoren.color.download.PackageDownloadManager
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.AdEvent
import com.jalnoren.color.utils.rxbus.event.DiyStickerLastTimeEvent
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.color.utils.sp.key.SpKeyTheme
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemDiyStickerPaintBinding
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.data.event.StickerPaintOpenEvent
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.ui.view.DiyDownloadStateView
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import java.io.File

/**
 * 创意工坊-贴纸样式 ViewHolder
 *
 * @param parent 父容器 ViewGroup
 */
class DiyStickerViewHolder(
    parent: ViewGroup,
) : QuickViewHolder(R.layout.color_item_diy_sticker_paint, parent) {

    private val binding = ColorItemDiyStickerPaintBinding.bind(itemView)
    /**
     * Last bound item, null before the first bind. The bus handlers read it, so they always act on
     * the card the holder currently shows.
     */
    private var item: DiyStickerPaintItem? = null

    /**
     * 绑定数据
     *
     * @param item 贴纸数据
     * @param itemWidth 卡片宽度
     */
    fun bind(item: DiyStickerPaintItem, itemWidth: Int) {
        this.item = item
        binding.themeImg.loadImage(itemWidth, item.dataBean.cover, item.previewPath, "")
        // Shows the marker only when the cached id equals this card's `paintId`. Later changes
        // arrive through `DiyStickerLastTimeEvent`.
        binding.lastTime.setVisible(
            SpCacheUtils.getCached(SpKeyTheme.DiyStickerLastUpdateId) == item.dataBean.paintId
        )
        MainThemeListHelper.setThemeTitle(this, item.dataBean.paintId)
        binding.themeImg.setVipTag(item.dataBean.isPay)
        // Called after `this.item` is set, because it reads that field.
        refreshNewTag()

        // Each check that finds the resource returns early, so the manager's record cannot
        // overwrite a Success badge.
        if (item.isDownload) {
            binding.downState.setState(DiyDownloadStateView.State.Success)
            return
        }

        if (ThemePathHelper.isDiyStickerValid(item.dataBean.paintId, item.dataBean.getFileMd5Value())) {
            binding.downState.setState(DiyDownloadStateView.State.Success)
            return
        }

        val downloadInfo =
            PackageDownloadManager.getDefault().getDownloadInfo(item.dataBean.fileUrl)
        // A download in the manager's record shows its saved state. With no record the badge shows
        // Waiting.
        if (downloadInfo != null) {
            updateDownloadState(downloadInfo)
        } else {
            binding.downState.setState(DiyDownloadStateView.State.Waiting)
        }
    }

    fun subscribeEvents(adapter: DiyStickerPaintsAdapter) {
        KidsRxBus.subscribeStickyType(this, DiyStickerLastTimeEvent::class.java) { event ->
            onLastTimeEvent(adapter, this, event)
        }
        // Every attached holder receives every progress post. `updateDownloadState` filters them
        // by URL.
        KidsRxBus.subscribeEvent(this, KidsEvent.DOWNLOAD_PROGRESS) { info: PackageDownloadInfo ->
            onDownloadProgress(this, adapter, info)
        }
        KidsRxBus.subscribeEvent(this, KidsEvent.NET_WIFI) { connected: Boolean -> onNetworkChanged(connected) }
        KidsRxBus.subscribeTypeOnMain(this, AdEvent::class.java) { onAdEvent(it) }
    }

    fun unsubscribeEvents() {
        KidsRxBus.unregister(this)
    }

    /**
     * 处理最近更新标记事件
     */
    private fun onLastTimeEvent(
        adapter: DiyStickerPaintsAdapter,
        holder: DiyStickerViewHolder,
        event: DiyStickerLastTimeEvent,
    ) {
        // Looks the item up in the adapter by current position rather than using `this.item`. It
        // returns when that position has no item.
        val item = adapter.getItem(holder.bindingAdapterPosition) ?: return
        holder.binding.lastTime.setVisible(item.dataBean.paintId == event.paintId)
    }

    /**
     * 处理下载进度更新
     */
    private fun onDownloadProgress(
        holder: DiyStickerViewHolder,
        adapter: DiyStickerPaintsAdapter,
        packageDownloadInfo: PackageDownloadInfo,
    ) {
        holder.updateDownloadState(packageDownloadInfo)
        // On state 4 for this card's URL, the item is flagged downloaded and fully rebound. The
        // rebind then takes the `isDownload` branch and shows Success.
        if (packageDownloadInfo.downloadState == 4
            && holder.item?.dataBean?.getDownUrl() == packageDownloadInfo.url
        ) {
            holder.item?.isDownload = true
            adapter.notifyItemChanged(holder.bindingAdapterPosition)
        }
    }

    /**
     * 网络变化处理
     */
    private fun onNetworkChanged(connected: Boolean) {
        // When offline, a record in state 0 or 1 is set to 5 and the badge shows Error. Because
        // the shared record is changed, later binds also read it as failed.
        if (KidsNetUtil.isConnected().not() && item != null) {
            val downloadInfo = PackageDownloadManager.getDefault().getDownloadInfo(item!!.dataBean.fileUrl)
            if (downloadInfo != null && (downloadInfo.downloadState == 0 || downloadInfo.downloadState == 1)) {
                downloadInfo.downloadState = 5
                binding.downState.setState(DiyDownloadStateView.State.Error)
            }
        }
    }

    /**
     * 广告奖励处理
     *
     * 激励广告播放完成后，记录解锁标记并打开或下载贴纸
     */
    private fun onAdEvent(it: AdEvent) {
        val item = item ?: return
        // All attached holders get the ad event. Only the one whose `paintId` equals the stored
        // reward id acts, and only when both `isClose` and `reward` are true.
        if (AppGlobal.getValueOrDefault(
                AppGlobal.Keys.rewardUnlockId
            ) == item.dataBean.paintId
            && it.isClose
            && it.reward
        ) {
            KidsLogUtil.log(KidsLogTag.KIS_AD_LOG, "收到激励解锁，设置当前解锁的组件 %s", item.dataBean.paintId)
            // 记录对应 id 的广告解锁
            SpCacheUtils.putCachedWithSuffix(
                SpKey.CommonRewardUnlockItem,
                item.dataBean.paintId,
                System.currentTimeMillis()
            )
            // If the resource is already valid, the open event is posted at once. Otherwise a
            // download runs and posts the same event after unzipping.
            if (ThemePathHelper.isDiyStickerValid(item.dataBean.paintId, item.dataBean.getFileMd5Value())) {
                KidsRxBus.post(StickerPaintOpenEvent(item))
            } else {
                download(item)
            }
        }
    }

    /**
     * 下载贴纸资源包
     *
     * 下载完成后自动解压，并触发回调打开贴纸面板
     */
    fun download(item: DiyStickerPaintItem) {
        val downUrl = item.dataBean.getDownUrl()
        val paintId = item.dataBean.paintId
        val packageDownloadInfo = PackageDownloadInfo(downUrl)
        // The target is the download folder plus the URL's last path segment. For example,
        // `.../a/b.zip` gives `<downPath>/b.zip`. With no slash, index -1 + 1 = 0 keeps the whole
        // URL.
        packageDownloadInfo.targetUrl =
            "${File(ThemePathHelper.getDiyStickerDownPath())}/${
                downUrl.substring(
                    downUrl.lastIndexOf("/") + 1
                )
            }"
        // Captured before the callback, so the unzip checks against the item's values at the time
        // of the call.
        val fileMd5Value = item.dataBean.getFileMd5Value()
        PackageDownloadManager.getDefault()
            .download(packageDownloadInfo, object : PackageDownloadCallback() {
                override fun onStart(packageDownloadInfo: PackageDownloadInfo?) {}

                override fun onComplete(
                    packageDownloadInfo: PackageDownloadInfo?,
                    downloadFile: File?,
                ) {
                    // A null file or info ends the callback without posting any state change.
                    downloadFile ?: return
                    packageDownloadInfo ?: return
                    // The unzip runs on the `GAME_UNZIP` tagged pool, not on the callback thread.
                    KidsThreadUtil.executeOnTagPool(KidsThreadUtil.SingleTag.GAME_UNZIP) {
                        unzipAndOpen(
                            downloadFile,
                            paintId,
                            fileMd5Value,
                            packageDownloadInfo,
                            item
                        )
                    }
                }

                /**
                 * 解压资源包，成功后发送打开贴纸事件
                 */
                private fun unzipAndOpen(
                    file: File,
                    paintId: String,
                    fileMd5Value: String,
                    packageDownloadInfo: PackageDownloadInfo,
                    item: DiyStickerPaintItem,
                ) {
                    // On success, state 4 lets the matching holder flag its item downloaded, and
                    // the open event goes to the adapter. On failure, state 5 with a message
                    // drives the Error badge and a toast.
                    if (ThemeDataHelper.unzipResourcePackage(file, paintId, fileMd5Value)) {
                        packageDownloadInfo.downloadState = 4
                        KidsRxBus.postWithKey(KidsEvent.DOWNLOAD_PROGRESS, packageDownloadInfo)
                        // 解压完成后通知打开贴纸
                        KidsRxBus.post(StickerPaintOpenEvent(item))
                    } else {
                        packageDownloadInfo.downloadState = 5
                        packageDownloadInfo.errorMsg = "解压失败"
                        KidsRxBus.postWithKey(KidsEvent.DOWNLOAD_PROGRESS, packageDownloadInfo)
                    }
                }

                override fun onError(errorMsg: String?, errorCode: Int) {
                    packageDownloadInfo.downloadState = 5
                    // Builds the message as "code-message". For example, code 1000 yields
                    // "1000-...", which `updateDownloadState` maps to the no-disk toast.
                    packageDownloadInfo.errorMsg = "${errorCode}-$errorMsg"
                    KidsRxBus.postWithKey(KidsEvent.DOWNLOAD_PROGRESS, packageDownloadInfo)
                }

                override fun onCanceled(packageDownloadInfo: PackageDownloadInfo?) {}
                override fun onProgress(currentBytes: Long, totalBytes: Long) {
                    // Posts only once the whole percentage reaches 1. For example, 5 of 1000 bytes
                    // gives 0 and nothing is posted, while 10 of 1000 gives 1 and a post follows.
                    if (currentBytes * 100L / totalBytes > 0) {
                        KidsRxBus.postWithKey(KidsEvent.DOWNLOAD_PROGRESS, packageDownloadInfo)
                    }
                }
            })
    }

    /**
     * 更新下载状态显示
     */
    private fun updateDownloadState(downloadInfo: PackageDownloadInfo) {
        if (item == null) return
        // Ignores records for other URLs, because progress posts are broadcast to all holders.
        if (item!!.dataBean.getDownUrl() != downloadInfo.url) return
        when (downloadInfo.downloadState) {
            0, 1 -> {
                val progress =
                    when (val total = downloadInfo.total) {
                        0L -> 1
                        else -> (downloadInfo.progress * 100 / total).toInt()
                    }
                binding.downState.setState(DiyDownloadStateView.State.Downloading(progress))
            }
            2 -> binding.downState.setState(DiyDownloadStateView.State.Waiting)
            4 -> binding.downState.setState(DiyDownloadStateView.State.Success)
            5 -> {
                binding.downState.setState(DiyDownloadStateView.State.Error)
                KidsLogUtil.logError("PrincessColor download fail: ${downloadInfo.errorMsg}")
                // A message containing "No space" or carrying code 1000 gives the no-disk toast.
                // Any other failure picks the error or no-network text from current connectivity.
                if (downloadInfo.errorMsg.contains("No space")
                    || downloadInfo.errorMsg.startsWith("1000-")
                ) {
                    KidsToastUtil.showShortToastById(R.string.model_download_no_disk)
                } else {
                    KidsToastUtil.showShortToastById(
                        if (KidsNetUtil.isConnected()) R.string.model_download_error else R.string.model_download_error_no_net
                    )
                }
            }
        }
    }

    /**
     * 刷新 "New" 标签显示状态
     */
    fun refreshNewTag() {
        // Hidden when no item is bound or `isNewPaint` is not true.
        binding.ivNewTag.setVisible(item?.isNewPaint == true)
    }
}
