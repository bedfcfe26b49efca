/*
 * Shows dress-up component items in a RecyclerView, tracks which one is selected, and drives each
 * cell's download-state views. A tap on a cell does one of three things: it opens the subscribe
 * popup for a locked paid item, it selects and applies an item whose resources are bundled or
 * already configured, or it starts a download without applying. Each attached view holder
 * subscribes to bus events for download progress, network loss, ad rewards, reward start and
 * payment confirmation, and unsubscribes when detached. Selection state lets a cancelled unlock
 * restore the earlier choice, and every selection change redraws both the old and new cells.
 */
package com.ralbetec.jalnoren.color.ui.view.dress

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.sharjah.point.DiySharjahPoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.download.PackageDownloadInfo
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsPathHelper
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.AdEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemDressUpCompBinding
import com.jalnoren.service.coloring.api.base.ResType
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralbetec.jalnoren.color.helper.DiyDownloadHelper
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper
import com.ralbetec.jalnoren.color.util.pxToAutoFloatValue
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import io.reactivex.functions.Consumer

/**
 * onSelectedCallback receives the position and item only when a selection is applied (autoApply
 * true), not on a tentative selection.
 */
class DressUpAdapter(private val onSelectedCallback: (Int, DressUpCompItem) -> Unit) : BaseQuickAdapter<DressUpCompItem, DressUpAdapter.DressUpCompViewHolder>(
    R.layout.color_item_dress_up_comp) {


    /**
     * Scaled padding applied to every sticker on each bind.
     */
    private val itemPadding = 5.pxToAutoIntValue()
    /**
     * Starts at 0, so the first item shows the highlight on its first bind.
     */
    private var selectedPosition = 0
    /**
     * Holds the selection to restore after a tentative select; -1 means there is nothing to
     * restore.
     */
    private var previousPosition = -1

    companion object {
        /**
         * Lives in the companion, so it is shared by all adapter instances. It stores toString()
         * of the adapter that last changed selection, so only that adapter reacts to
         * UNLOCK_ITEM_SELECT.
         */
        private var selectedAdapterTag = ""
    }

    /**
     * Lazy, so it is built once per adapter on first bind and the same drawable is shared by every
     * cell.
     */
    private val backgroundDrawable by lazy {
        KidsDrawableUtil.builder()
            .strokeWidth(3.pxToAutoIntValue())
            .strokeColor(Color.parseColor("#9E94AF"))
            .cornerRadius(10f.pxToAutoFloatValue())
            .solidColor(Color.WHITE)
            .build()
    }


    /**
     * 处理下载状态更新
     */
    private fun handleDownloadState(helper: DressUpCompViewHolder, info: PackageDownloadInfo) {
        // States 0 and 1 show progress, 2 shows the start button, 4 means success and 5 means
        // failure; any other value leaves the views unchanged.
        when (info.downloadState) {
            0, 1 -> {
                // Integer percentage. For example, progress 512 of total 2048 gives 25; a total of
                // 0 shows 1 instead of dividing by zero.
                val process = if (info.total == 0L) 1L else ((info.progress * 100) / info.total)
                showDownloadProgress(helper, process)
            }

            2 -> showDownloadStart(helper)

            4 -> {
                resetDownloadViews(helper)
                // Setting compExist makes later updateDownloadState calls hide all download views.
                helper.item?.compExist = true
                // Applies only if the finished cell is still the selected one and the download
                // info requests auto-apply, so a finished download for a cell the user has left
                // does not take the selection.
                if (helper.adapterPosition == selectedPosition &&
                    DiyDownloadHelper.run { info.isAutoApplyOnSuccess() }
                ) {
                    setSelectedPosition(helper.adapterPosition)
                }
            }

            5 -> {
                val errorMsg = info.errorMsg
                showDownloadError(helper, errorMsg)
                KidsLogUtil.log("PrincessColor download fail: ${info.errorMsg}")
                // Storage-full is detected from the message text. This branch reports and toasts
                // the no-disk message, then returns before the generic network handling.
                if (info.errorMsg.contains("No space") || info.errorMsg.startsWith("1000-")) {
                    DiySharjahPoint.reportModelCompDownResult(
                        helper.item?.item?.classify, "存储空间不足"
                    )
                    KidsToastUtil.showShortToastById(R.string.model_download_no_disk)
                    return
                }
                // Every other failure is reported as a network interruption; the toast text
                // depends on current connectivity.
                DiySharjahPoint.reportModelCompDownResult(helper.item?.item?.classify, "网络中断")
                KidsToastUtil.showShortToastById(
                    if (KidsNetUtil.isConnected()) R.string.model_download_error
                    else R.string.model_download_error_no_net
                )
            }

            else -> {} // 其他状态不处理
        }
    }

    /** 显示下载失败视图 */
    private fun showDownloadError(helper: DressUpCompViewHolder, errorMsg: String) {
        helper.binding.kivDownStart.setVisible(false)
        helper.binding.viewTrans.setVisible(true)
        helper.binding.viewTrans.background = DrawableCache.downErrorBgRoundDrawable
        helper.binding.kivDownError.setVisible(true)
        helper.binding.cpbDownload.setVisible(false)
    }

    /** 重置下载状态视图（已存在/成功状态） */
    private fun resetDownloadViews(helper: DressUpCompViewHolder) {
        helper.binding.kivDownStart.setVisible(false)
        helper.binding.viewTrans.setVisible(false)
        helper.binding.kivDownError.setVisible(false)
        helper.binding.cpbDownload.setVisible(false)
    }

    /** 显示初始下载按钮 */
    private fun showDownloadStart(helper: DressUpCompViewHolder) {
        helper.binding.kivDownStart.setVisible(true)
        helper.binding.viewTrans.setVisible(false)
        helper.binding.kivDownError.setVisible(false)
        helper.binding.cpbDownload.setVisible(false)
    }

    /** 显示下载进度 */
    private fun showDownloadProgress(helper: DressUpCompViewHolder, process: Long) {
        helper.binding.kivDownStart.setVisible(false)
        helper.binding.viewTrans.setVisible(true)
        helper.binding.viewTrans.background = DrawableCache.downErrorBgRoundDrawable
        helper.binding.kivDownError.setVisible(false)
        helper.binding.cpbDownload.setVisible(true)
        // The progress bar receives the percentage computed by the caller.
        helper.binding.cpbDownload.setProgress(process.toInt())
    }


    /**
     * Runs on every full bind. It installs a click listener that captures this item, then sets
     * styling, highlight, cover, download views and tags.
     */
    protected override fun convert(helper: DressUpCompViewHolder, item: DressUpCompItem) {
        helper.binding.ivSticker?.setOnClickListener { it ->
            if (ClickUtils.isViewFastClickWithin(it, 400)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            // Locked paid item: selects without applying, so previousPosition keeps the old choice
            // for a later restore, then shows the subscribe popup on the top activity.
            if (item.item.isPay && !UnlockHelper.isComponentUnlocked(
                    "princess_stylestudio", item.item.classify, "2"
                )
            ) {
                setSelectedPosition(helper.adapterPosition, false)
                ActivityManager.getInstance().withTopActivity {
                    SubscribePao.show(
                        it,
                        SubscribePopupExtra(
                            "princess_stylestudio",
                            item.item.classify,
                            item.item.isAd,
                            ResType.Path(item.cover)
                        )
                    )
                }
                return@setOnClickListener
            }

            // Bundled asset resources need no download, so the item is selected and applied at
            // once.
            if (KidsPathHelper.isAssetUrl(item.resDir)) {
                setSelectedPosition(helper.adapterPosition)
            } else {
                // No config on disk. If the component is marked as existing, its files are present
                // but unusable, so a format error is shown and the code falls through to download
                // again.
                if (!item.isConfigExist()) {
                    if (item.compExist) {
                        KidsToastUtil.showShortToast("Data Format Error!")
                    }
                    // When offline, only a toast is shown; the selection stays as it was.
                    if (!KidsNetUtil.isConnected()) { // 网络
                        KidsToastUtil.showShortToastById(R.string.model_download_no_net)
                        return@setOnClickListener
                    }
                    // Selects without applying; applying happens later in handleDownloadState
                    // state 4.
                    setSelectedPosition(helper.adapterPosition, false)
                    DiyDownloadHelper.downloadModelDressUp(item)
                } else {
                    setSelectedPosition(helper.adapterPosition)
                }
            }
        }

        helper.binding.ivSticker.apply {
            setPadding(itemPadding, itemPadding, itemPadding, itemPadding)
            background = backgroundDrawable
        }
        // The highlight is visible only on the selected cell, and its animation restarts on each
        // bind.
        helper.binding.kivHighlight.setVisible(helper.adapterPosition == selectedPosition)
        if (helper.adapterPosition == selectedPosition) {
            helper.binding.kivHighlight.setAssetsPath("pag/frame_highlight.pag")
            helper.binding.kivHighlight.play()
        }
        // The item is stored on the holder before updateDownloadState runs, because it and the bus
        // handlers read holder.item.
        helper.item = item
        Glide.with(helper.binding.ivSticker)
            .load(item.cover)
            .placeholder(R.drawable.color_model_down_default_cover)
            .error(R.drawable.color_model_down_default_cover)
            .into(helper.binding.ivSticker)
        updateDownloadState(helper)

        helper.binding.ivVipTag.setVisible(item.item.isPay)
        helper.binding.ivNewTag.setVisible(item.isNewAndUnused())
    }

    /** 通知选中项播放或暂停高亮动画 */
    fun playSelectedHighlight(play: Boolean) {
        // Sends a payload so onBindViewHolder toggles only the animation instead of running a full
        // convert.
        notifyItemChanged(selectedPosition, ItemAnimatePlayStart(play))
    }

    override fun onBindViewHolder(
        holder: DressUpCompViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // Only the first payload is checked. The animation is paused and replayed only if play is
        // requested and this holder is still selected, and convert is skipped.
        if (payloads.isNotEmpty()) {
            val payload = payloads.first()
            if (payload is ItemAnimatePlayStart) {
                holder.binding.kivHighlight.pause()
                if (payload.play && holder.adapterPosition == selectedPosition) {
                    holder.binding.kivHighlight.setAssetsPath("pag/frame_highlight.pag")
                    holder.binding.kivHighlight.play()
                }
                return
            }
        }
        // With no payload or another payload type, the default bind runs, which calls convert.
        super.onBindViewHolder(holder, position, payloads)
    }

    /** 选中指定位置；autoApply 为 true 时标记已使用并回调 */
    fun setSelectedPosition(position: Int, autoApply: Boolean = true) {
        // Marks this adapter as the owner of the latest selection for UNLOCK_ITEM_SELECT.
        selectedAdapterTag = toString()
        val oldPosition = selectedPosition
        // Keeps the old selection so a false UNLOCK_ITEM_SELECT can restore it; it is cleared
        // again when the selection is applied.
        previousPosition = oldPosition
        selectedPosition = position
        if (autoApply) {
            // When autoApply is true, position must be a valid index into data, or the list access
            // throws.
            val item = data[position]
            item.used = true
            previousPosition = -1
            onSelectedCallback(position, item)
        }
        // Redraws both cells so the highlight moves; for example, selecting 5 while 2 is selected
        // rebinds 2 and 5.
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition)
        }
        notifyItemChanged(position)
    }

    override fun onViewAttachedToWindow(holder: DressUpCompViewHolder) {
        // Refreshes the views and subscribes with the holder as key, so unregister(holder) on
        // detach removes all of these subscriptions.
        super.onViewAttachedToWindow(holder)
        // 更新下载状态
        updateDownloadState(holder)
        // 下载进度
        KidsRxBus.subscribeOnMain(
            holder, KidsEvent.DOWNLOAD_PROGRESS, Consumer<PackageDownloadInfo> { info ->
                if (TextUtils.equals(info.url, holder.item?.item?.fileUrl)) {
                    holder.item?.downloadInfo = info
                    handleDownloadState(holder, info)
                }
            })
        // 网络变化
        KidsRxBus.subscribeOnMain(holder, KidsEvent.NET_WIFI, Consumer<Boolean> {
            // Losing the network while a download is queued or running (state 0 or 1) sets the
            // stored state to 5, so later binds also show the error.
            if (!KidsNetUtil.isConnected()) {
                val info = holder.item?.downloadInfo
                if (info != null) {
                    val downloadState = info.downloadState
                    if (downloadState == 0 || downloadState == 1) {
                        info.downloadState = 5
                        KidsLogUtil.logTag(
                            KidsLogTag.PACKAGE_DOWN,
                            "WIfi download title=${holder.binding.tvTitle.text} error"
                        )
                        showDownloadError(holder, "")
                    }
                }
            }
        })

        KidsRxBus.subscribeTypeOnMain(holder, AdEvent::class.java, Consumer { event ->
            holder.item?.item?.let { item ->
                if (AppGlobal.getValueOrDefault(AppGlobal.Keys.rewardUnlockClassify) == item.classify) {
                    when {
                        event.isClose() && event.reward -> {
                            KidsLogUtil.logTag(
                                KidsLogTag.KIS_AD_LOG,
                                "收到激励解锁，设置当前解锁的组件 %s",
                                item.classify
                            )
                            SpCacheUtils.putCachedWithSuffix(
                                SpKey.CommonRewardUnlockItem,
                                item.classify,
                                System.currentTimeMillis()
                            )
                            setSelectedPosition(holder.bindingAdapterPosition)
                            if (GraftColoringPao.isOtherApp()) {
                                if (!holder.item!!.isConfigExist()) {
                                    DiyDownloadHelper.downloadModelDressUp(holder.item!!, true)
                                }
                            }
                        }
                    }
                }
            }
        })

        // When this item is the component currently being unlocked and its config is missing, the
        // download starts with false, where the reward and payment paths pass true.
        KidsRxBus.subscribeOnMain(holder, KidsEvent.REWARD_START, { o: Any? ->
            holder.item?.item?.let {
                if (UnlockHelper.isCurrentUnlockComp(it.classify)) {
                    if (!holder.item!!.isConfigExist()) {
                        DiyDownloadHelper.downloadModelDressUp(holder.item!!, false)
                    }
                }
            }
        })

        // After payment confirmation, items now unlocked for the studio get their missing
        // non-asset config downloaded.
        KidsRxBus.subscribeOnMain(holder, KidsEvent.PAY_SUCCESS_CONFIRM, { o: Any? ->
            val item = holder.item
            if (item != null &&
                UnlockHelper.isUnlockedFor(
                    "princess_stylestudio", item.item.classify
                )
            ) {
                if (!KidsPathHelper.isAssetUrl(item.resDir) && !item.isConfigExist()) {
                    DiyDownloadHelper.downloadModelDressUp(item, true)
                }
            }
        })
    }

    /**
     * Rebuilds the download views from stored state on bind and attach. compExist is checked
     * first; with no download info, the start button is shown.
     */
    private fun updateDownloadState(helper: DressUpCompViewHolder) {
        if (helper.item?.compExist == true) {
            resetDownloadViews(helper)
            return
        }
        val info = helper.item?.downloadInfo ?: run {
            showDownloadStart(helper)
            return
        }

        when (info.downloadState) {
            0, 1 -> {
                // In state 0 while offline, the error view is shown instead of progress; state 1
                // still shows progress when offline.
                if (!KidsNetUtil.isConnected() && info.downloadState == 0) {
                    showDownloadError(helper, "No Net")
                    return
                }
                val process = if (info.total == 0L) 1L else ((info.progress * 100) / info.total)
                showDownloadProgress(helper, process)
            }

            // 4 hides all download views, 5 shows the error view, and any other state shows the
            // start button.
            4 -> resetDownloadViews(helper)
            5 -> showDownloadError(helper, info.errorMsg)
            else -> showDownloadStart(helper)
        }
    }


    /**
     * The binding is created once per item view; item is assigned in convert and read by the bus
     * handlers.
     */
    class DressUpCompViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val binding: ColorItemDressUpCompBinding = ColorItemDressUpCompBinding.bind(itemView)
        var item: DressUpCompItem? = null
    }

    /**
     * Payload telling onBindViewHolder whether to play or only pause the highlight.
     */
    data class ItemAnimatePlayStart(val play: Boolean)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        /**
         * Only the owning adapter reacts. true redraws the current selection without applying it;
         * false restores previousPosition if it is within range, then clears it.
         */
        KidsRxBus.subscribeOnMain(this, KidsEvent.UNLOCK_ITEM_SELECT, Consumer<Boolean> {
            if (selectedAdapterTag == toString()) {
                if (it) {
                    setSelectedPosition(selectedPosition, false)
                } else {
                    val itemCount = itemCount
                    if (previousPosition >= 0 && previousPosition < itemCount) {
                        setSelectedPosition(previousPosition, false)
                        previousPosition = -1
                    }
                }
            }
        })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Removes the adapter-level subscriptions registered with this as key.
        KidsRxBus.unregister(this)
    }

    override fun onViewDetachedFromWindow(holder: DressUpCompViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Removes this holder's subscriptions so a recycled view stops reacting to events for its
        // old item.
        KidsRxBus.unregister(holder)
    }
}
