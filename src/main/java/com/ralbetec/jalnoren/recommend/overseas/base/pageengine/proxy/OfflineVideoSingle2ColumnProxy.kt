package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.ralbetec.android.framework.bav.selection.ext.isSelectionMode
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderOfflineVideoSingle2ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.getModuleTitle
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.IVideoDownloadCallback
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * [描述]: 双列展示的单个离线视频组件
 *
 */
class OfflineVideoSingle2ColumnProxy :
    AbsOfflineVideoSingleProxy<ViewHolderOfflineVideoSingle2ColumnBinding>() {

    /**
     * Holds the coroutine started by the latest click that resumes a download. Each new click
     * cancels the previous job before launching another, so this proxy keeps at most one resume
     * request alive.
     */
    private var clickJob: Job? = null

    /**
     * Sends a personality-page click event that pairs the operation label with the bean's video
     * id.
     */
    private fun reportPersonalityClick(operation: String, data: OfflineVideoSingleBean) {
        EventsReporter.personalityPageClick(
            operation = operation,
            videoID = data.videoId
        )
    }

    private fun showOfflineTip(info: String) {
        // The toast appears only when this safe-call chain ends in null. That happens if the
        // adapter is not a SelectionAdapter, has no callback, or onSelectionError itself returns
        // null. Otherwise the selection callback handles the message instead.
        if ((adapter as? SelectionAdapter)?.let { it.callback }?.onSelectionError(info) == null) {
            ToastTips.showShort(info)
        }
    }

    override fun onDownloadUpdate(downloadInfo: DownloadInfo?, isShowToast: Boolean) {
        // The download indicators are hidden while the page is in selection mode or this item can
        // be selected, so they don't compete with the selection UI.
        val isSelectionMode =
            isSelectionMode() || isItemSelectable(data)
        // The whole indicator container is also hidden when there is no download info or the bean
        // is active, which is the case that shows the forbidden mask in bind.
        if (downloadInfo == null || isSelectionMode || (data?.active == true)) {
            vBinding.cvDownloadStateContainer.visibility = View.GONE
            return
        }
        vBinding.cvDownloadStateContainer.visibility = View.VISIBLE
        val state = downloadInfo.state
        when (state) {
            DownloadState.STARTED -> {
                // Multiplying by 1f makes the division use floats rather than integers. For
                // example, 250 of 1000 bytes gives 0.25 instead of 0.
                vBinding.cpvDownloading.setProgress(downloadInfo.progress * 1f / downloadInfo.fileLength)
            }

            DownloadState.ERROR -> {
                if (isShowToast) {
                    // Callers choose whether a failure shows a message; bind passes false, so
                    // rebinding a failed item stays silent.
                    showOfflineTip(context.getString(R.string.service_offline_download_failed))
                }
            }

            DownloadState.WAITING -> {

            }

            DownloadState.STOPPED -> {
                vBinding.cpvPause.setProgress(downloadInfo.progress * 1f / downloadInfo.fileLength)
            }

            else -> {
                // Any other state, such as FINISHED, hides the container. The four visibility
                // lines below still run, and none of them match, so every indicator ends up GONE.
                vBinding.cvDownloadStateContainer.visibility = View.GONE
            }
        }
        // Each indicator is shown only for its own state, so at most one of the four is visible at
        // a time.
        vBinding.cpvWaiting.visibility =
            if (state == DownloadState.WAITING) View.VISIBLE else View.GONE
        vBinding.cpvDownloading.visibility =
            if (state == DownloadState.STARTED) View.VISIBLE else View.GONE
        vBinding.cpvError.visibility = if (state == DownloadState.ERROR) View.VISIBLE else View.GONE
        vBinding.cpvPause.visibility =
            if (state == DownloadState.STOPPED) View.VISIBLE else View.GONE
    }

    override fun bind(data: OfflineVideoSingleBean, position: Int) {
        super.bind(data, position)
        val binding = vBinding
        // Glide is started only while the hosting activity is alive.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).load(data.cover).apply(requestOptions).into(binding.ivCover)
        }
        binding.frForbiddenMask.isVisible = data.active
        binding.ivForbidden.isSelected = true
        binding.ivPlay.isVisible = false
        // Non-VIP items pass 0 as the resource, which leaves the tag without an image.
        binding.ivTag.setImageResource(if (data.isVip) R.drawable.icon_vip else 0)
        binding.tvTitle.text = data.title
        // Brings the indicators in line with the bean's current download state without any toast.
        onDownloadUpdate(data.downloadInfo, false)
    }

    override fun trackPageView(data: OfflineVideoSingleBean, pageName: String) {
        // If the bean has no download info, no event is reported and the superclass handler is not
        // called.
        data.downloadInfo?.let {
            // 被禁用或已下载完成时按普通点击处理，否则继续下载
            if (data.active || it.state == DownloadState.FINISHED) {
                reportPersonalityClick("点击视频", data)
                super.trackPageView(data, pageName)
            } else {
                clickJob?.cancel()
                // The resume runs in the app-wide scope, so it is not tied to this view holder's
                // lifetime; only the next click cancels it.
                clickJob = BaseApp.appScope.launch {
                    VideoDownloadManager.resumeDownload(
                        context,
                        it,
                        object : IVideoDownloadCallback {
                            // Each callback reports a different operation label; for example,
                            // onStart reports the label for clicking a failed video.
                            override fun onStart() {
                                reportPersonalityClick("点击失败视频", data)
                            }

                            override fun onStop() {
                                reportPersonalityClick("点击等待中视频", data)
                            }

                            override fun onPause() {
                                reportPersonalityClick("点击下载中视频", data)
                            }

                            override fun onResume() {
                                reportPersonalityClick("点击暂停中视频", data)
                            }

                            override fun onCreate() {}
                        }
                    )
                }
            }
        }

    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            // Clears the pending or loaded cover so a recycled holder doesn't show a stale image,
            // again only while the activity is alive.
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
