/*
 * Renders one offline video row in a single-column list and mirrors its download state. bind fills
 * the cover, texts, VIP tag and masks, then calls onDownloadUpdate with toasts off.
 * bindWithPayloads refreshes only the selection-dependent parts. trackPageView handles clicks: in
 * selection mode it reports select or deselect events, and otherwise it resumes an unfinished
 * download in a coroutine, holding one job per proxy. onRecycled clears the cover request.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.FixedFormatter
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderOfflineVideoSingle1ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.StringFormateUtil
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.IVideoDownloadCallback
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * @desc 离线视频单行模板-1列
 */
class OfflineVideoSingle1ColumnProxy :
    AbsOfflineVideoSingleProxy<ViewHolderOfflineVideoSingle1ColumnBinding>() {
    /**
     * Both the icon's visibility and its resource are read from the base class on every call, so
     * this also serves as a refresh after selection mode toggles.
     */
    private fun updateSelectState() {
        vBinding.ivSelectState.visibility = if (isSelectionMode()) View.VISIBLE else View.GONE
        vBinding.ivSelectState.setImageResource(getOfflineIconRes())
    }

    // 协程任务句柄
    private var job: Job? = null

    /**
     * Only callers that pass isShowToast as true can surface the failure message; every bind path
     * here passes false.
     */
    override fun onDownloadUpdate(downloadInfo: DownloadInfo?, isShowToast: Boolean) {
        val isSelectMode = isSelectionMode()

        // Any of these conditions hides the whole container and returns early, so the four
        // indicator visibilities below keep whatever they were last set to.
        if (downloadInfo == null || isSelectMode || isItemSelectable(data) || data?.active == true) {
            vBinding.cvDownloadStateContainer.visibility = View.GONE
            return
        }

        vBinding.cvDownloadStateContainer.visibility = View.VISIBLE
        // WAITING needs no extra work because the waiting indicator is shown by the visibility
        // block after this when.
        when (downloadInfo.state) {
            DownloadState.WAITING -> {

            }

            // Progress is bytes done over total length as a fraction; 25 MB of 100 MB gives 0.25.
            DownloadState.STARTED -> {
                // 下载中
                vBinding.cpvDownloading.setProgress(downloadInfo.progress * 1.0f / downloadInfo.fileLength)
                val currentSize = FixedFormatter.formatFileSize(
                    BaseApp.appContext,
                    downloadInfo.progress
                )
                // The label shows the formatted downloaded size, then a slash, then the bean's
                // total size, for example "25 MB/100 MB"; toAsciiDigits is applied only to the
                // formatted part.
                vBinding.tvFileSize.text = StringFormateUtil.toAsciiDigits(currentSize) + "/" + data?.fileSize
            }

            DownloadState.ERROR -> {
                // 下载失败
                if (isShowToast) {
                    // The message goes through notifySelectionError, so the adapter callback takes
                    // precedence over a direct toast.
                    notifySelectionError(context.getString(R.string.service_offline_download_failed))
                }
            }

            // Only the pause indicator's progress is updated, so the size label keeps its previous
            // text.
            DownloadState.STOPPED -> {
                // 暂停中
                vBinding.cpvPause.setProgress(downloadInfo.progress * 1.0f / downloadInfo.fileLength)

            }

            else -> {
                // 其他状态，含下载完成
                vBinding.tvFileSize.text = data?.fileSize
                // For finished and unlisted states, the container made visible above is hidden
                // again, although the indicator visibilities below are still set.
                vBinding.cvDownloadStateContainer.visibility = View.GONE
            }
        }

        // Each of the four handled states leaves exactly one indicator visible; any other state
        // sets all four to GONE.
        vBinding.cpvWaiting.visibility =
            if (DownloadState.WAITING == downloadInfo.state) View.VISIBLE else View.GONE
        vBinding.cpvDownloading.visibility =
            if (DownloadState.STARTED == downloadInfo.state) View.VISIBLE else View.GONE
        vBinding.cpvError.visibility =
            if (DownloadState.ERROR == downloadInfo.state) View.VISIBLE else View.GONE
        vBinding.cpvPause.visibility =
            if (DownloadState.STOPPED == downloadInfo.state) View.VISIBLE else View.GONE
    }

    override fun bind(data: OfflineVideoSingleBean, position: Int) {
        super.bind(data, position)

        vBinding.apply {
            updateSelectState()

            // The Glide load is skipped when the activity is no longer alive, and the cover then
            // keeps its previous image.
            if (ActivityUtils.isActivityAlive(context)) {
                Glide.with(context)
                    .load(data.cover)
                    .apply(requestOptions)
                    .into(ivCover)
            }

            // The mask and the play icon are mutually exclusive: active items get the mask and no
            // play icon.
            frForbiddenMask.visibility =
                if (data.active) View.VISIBLE else View.GONE

            ivForbidden.isSelected = true

            ivPlay.visibility = if (!data.active) View.VISIBLE else View.GONE

            // Resource 0 clears the tag image for non-VIP items, so a recycled holder drops a
            // stale VIP icon.
            ivTag.setImageResource(if (data.isVip) R.drawable.icon_vip else 0)

            tvTitle.text = data.title
            tvSubTitle.text = data.albumName
            tvFileSize.text = data.fileSize

            root.setClickEffect(ClickEffect.ITEM)

            // Passing false keeps binding and rebinding from showing the download failure message.
            onDownloadUpdate(data.downloadInfo, false)
        }
    }

    override fun bindWithPayloads(
        data: OfflineVideoSingleBean,
        position: Int,
        payloads: List<Any>
    ) {
        super.bindWithPayloads(data, position, payloads)
        // Only this payload string triggers the partial refresh; every other payload is left to
        // the base class.
        if (payloads.contains("Selection-Changed")) {
            updateSelectState()
            onDownloadUpdate(data.downloadInfo, false)
        }
    }

    private fun reportOfflineClick(operation: String, data: OfflineVideoSingleBean) {
        EventsReporter.offlinePageClick(
            operation = operation,
            videoId = data.videoId
        )
    }

    private fun notifySelectionError(toastInfo: String) {
        // The callback is used only when the adapter is a SelectionAdapter and its callback is
        // non-null.
        val callback = (adapter as? SelectionAdapter<*>)?.callback
        if (callback != null) {
            callback.onSelectionError(toastInfo)
        } else {
            ToastTips.showShort(toastInfo)
        }
    }

    override fun trackPageView(data: OfflineVideoSingleBean, pageName: String) {
        // In selection mode, only analytics are sent; the page name picks the event label, and an
        // unmatched page name reports nothing.
        if (isSelectionMode()) {
            if (isItemSelectable(data)) {
                if ("离线模式页-视频tab" == pageName) {
                    reportOfflineClick("视频TAB-进入管理模式-取消选中", data)
                } else if ("视频下载专辑二级管理页面" == pageName) {
                    reportOfflineClick("专辑详情页-取消选中", data)
                }

                isItemSelected(data)
            } else {
                if ("离线模式页-视频tab" == pageName) {
                    reportOfflineClick("视频TAB-进入管理模式-选中", data)
                } else if ("视频下载专辑二级管理页面" == pageName) {
                    reportOfflineClick("专辑详情页-选中", data)
                }

                canToggleItem(data)
            }
        } else {
            // Outside selection mode, a null downloadInfo makes the click do nothing.
            val downloadInfo = data.downloadInfo
            if (downloadInfo != null) {
                // 内容点击
                if (!data.active && DownloadState.FINISHED != downloadInfo.state) {
                    // 取消之前正在执行的任务
                    job?.cancel()

                    // 启动新的协程
                    job = BaseApp.appScope.launch {
                        // The previous job is cancelled before this launch, so repeated clicks
                        // leave at most one resume coroutine tracked by this proxy; each listener
                        // callback reports its own click label.
                        VideoDownloadManager.resumeDownload(
                            context,
                            downloadInfo,
                            object : IVideoDownloadCallback {
                                override fun onCreate() {

                                }

                                override fun onStart() {
                                    reportOfflineClick(
                                        "点击失败视频",
                                        data
                                    )
                                }

                                override fun onStop() {
                                    reportOfflineClick(
                                        "点击等待中视频",
                                        data
                                    )
                                }

                                override fun onPause() {
                                    reportOfflineClick(
                                        "点击下载中视频",
                                        data
                                    )
                                }

                                override fun onResume() {
                                    reportOfflineClick(
                                        "点击暂停中视频",
                                        data
                                    )
                                }
                            })
                    }
                } else {
                    // Finished downloads and active items go down this branch: the click is
                    // reported, then the base class handles it.
                    reportOfflineClick(
                        "点击已下载视频",
                        data
                    )
                    super.trackPageView(data, pageName)
                }
            }
        }
    }

    /**
     * Clearing the cover request keeps a late image from an earlier item out of the reused view;
     * the same liveness check as in bind guards it.
     */
    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
