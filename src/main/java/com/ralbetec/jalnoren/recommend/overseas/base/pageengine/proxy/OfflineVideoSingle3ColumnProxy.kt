/*
 * Renders one cell of a three-column offline-video grid, with its cover, VIP tag, title, forbidden
 * mask and a download-state overlay, and starts downloads when the cell is activated. bind fills
 * the views and then runs onDownloadUpdate with isDownloadStart false, so re-binding never shows
 * toasts. trackPageView checks the forbidden, VIP and already-downloaded cases in turn before
 * launching a download on the app-wide scope. The album detail, album key and playability come
 * from the adapter only when it is a VideoDownloadAdapter; otherwise they fall back to null, an
 * empty string or false.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderOfflineVideoSingle3ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipDlgInterface
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipDlgParams
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ForbiddenUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.video.adapter.VideoDownloadAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.IVideoDownloadCallback
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OfflineVideoSingle3ColumnProxy :
    AbsOfflineVideoSingleProxy<ViewHolderOfflineVideoSingle3ColumnBinding>() {

    /**
     * Holds the most recently launched download coroutine so that the next activation of this cell
     * can cancel it before going further.
     */
    private var job: Job? = null

    override val errorResId: Int get() {
        return R.drawable.default_view_holder_cover_black
    }

    override val placeholderResId: Int get() {
        return R.drawable.default_view_holder_cover_black
    }

    override fun onDownloadUpdate(downloadInfo: DownloadInfo?, isDownloadStart: Boolean) {
        // An active item is covered by the forbidden mask, and a null downloadInfo means nothing
        // has been queued, so in both cases the whole overlay is hidden and no indicator is
        // touched.
        if (downloadInfo == null || data?.active == true) {
            vBinding.flDownloadStateContainer.visibility = View.GONE
            return
        }
        vBinding.flDownloadStateContainer.visibility = View.VISIBLE
        val downloadState: DownloadState? = downloadInfo.state
        when (downloadState) {
            DownloadState.WAITING -> {}
            DownloadState.STARTED -> {
                // The ratio runs from 0 to 1; for example, progress 250 of fileLength 1000 gives
                // 0.25. Because the division is in floating point, a zero fileLength yields a
                // non-finite value instead of throwing.
                val progress: Float =
                    1.0f * downloadInfo.progress / downloadInfo.fileLength
                vBinding.cpvDownloading.setProgress(progress)
            }

            DownloadState.ERROR -> {
                // Only live updates (isDownloadStart true) toast, so re-binding a failed item
                // stays silent.
                if (isDownloadStart) {
                    ToastTips.showShortRes(R.string.service_offline_download_failed)
                }
            }

            DownloadState.STOPPED -> {
                vBinding.cpvPause.setProgress(1.0f * downloadInfo.progress / downloadInfo.fileLength)
            }

            DownloadState.FINISHED -> {
                val enabled = VideoDownloadManager.autoDownloadEnabled
                // autoDownloadEnabled works as a one-shot flag: the first finish seen during a
                // live update toasts and clears it, and later finishes stay silent.
                if (enabled && isDownloadStart) {
                    ToastTips.showShortRes(R.string.service_offline_download_success)
                    VideoDownloadManager.autoDownloadEnabled = false
                }
            }

            else -> vBinding.flDownloadStateContainer.visibility = View.GONE
        }
        // Exactly one of the five indicators is shown for the five handled states; for any other
        // state, all of them and the container end up hidden.
        vBinding.cpvWaiting.visibility =
            if (downloadState == DownloadState.WAITING) View.VISIBLE else View.GONE
        vBinding.cpvDownloading.visibility =
            if (downloadState == DownloadState.STARTED) View.VISIBLE else View.GONE
        vBinding.cpvError.visibility =
            if (downloadState == DownloadState.ERROR) View.VISIBLE else View.GONE
        vBinding.cpvPause.visibility =
            if (downloadState == DownloadState.STOPPED) View.VISIBLE else View.GONE
        vBinding.cpvSuccess.visibility =
            if (downloadState == DownloadState.FINISHED) View.VISIBLE else View.GONE
    }

    override fun bind(data: OfflineVideoSingleBean, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        // Resource id 0 clears the tag image for non-VIP items, which matters when the view is
        // recycled.
        vBinding.ivTag.setImageResource(if (data.isVip) R.drawable.icon_vip else 0)
        vBinding.tvTitle.text = data.title
        vBinding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
        // The mask uses the same active flag that hides the download overlay and blocks downloads
        // in trackPageView.
        vBinding.frForbiddenMask.visibility = if (data.active) View.VISIBLE else View.GONE
        vBinding.ivForbidden.isSelected = true
        // Passing false keeps bind free of success or failure toasts.
        onDownloadUpdate(data.downloadInfo, false)
    }

    override fun trackPageView(data: OfflineVideoSingleBean, pageName: String) {
        if (data.active) {
            ForbiddenUIHelper.showForbiddenVideoTip()
            return;
        }
        // Without album detail from a VideoDownloadAdapter, activation does nothing.
        val download = albumDetail ?: return
        // Cancelling here happens before the gates below, so even an activation that only shows
        // the VIP dialog or the downloaded toast stops the earlier job.
        job?.cancel()
        // VIP videos that were never downloaded need an active VIP first
        if (data.isVip && !UserCenterHelper.getInstance().hasAnyActiveVip()
            && data.downloadInfo == null
        ) {
            showVipDialog(data)
            return
        }
        // A finished download is never restarted; only the toast is shown.
        if (DownloadState.FINISHED == data.downloadInfo?.state) {
            ToastTips.showShortRes(R.string.video_has_been_downloaded)
            return
        }
        // The coroutine runs on the application scope, so it is not tied to this view's lifetime;
        // only the stored job allows cancelling it.
        job = BaseApp.appScope.launch {
            VideoDownloadManager.startDownload(
                context,
                data,
                download,
                callbackTitle,
                canDownload(data),
                object : IVideoDownloadCallback {
                    // Each callback except onStop reports a dialog-click event for the download
                    // dialog, with an operation label specific to that action.
                    override fun onCreate() {
                        EventsReporter.dialogClick(
                            dialog = "视频下载弹窗",
                            operation = "视频下载弹窗-点击下载"
                        )
                    }

                    override fun onStart() {
                        EventsReporter.dialogClick(
                            dialog = "视频下载弹窗",
                            operation = "视频下载弹窗-重试下载"
                        )
                    }

                    override fun onPause() {
                        EventsReporter.dialogClick(
                            dialog = "视频下载弹窗",
                            operation = "视频下载弹窗-暂停下载"
                        )
                    }

                    override fun onResume() {
                        EventsReporter.dialogClick(
                            dialog = "视频下载弹窗",
                            operation = "视频下载弹窗-继续下载"
                        )
                    }

                    override fun onStop() {
                    }
                })
        }
    }

    /**
     * Clearing the Glide request stops a recycled cell from receiving a late cover for its old
     * item. The alive check avoids Glide.with on a destroyed activity, which Glide rejects.
     */
    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

    /**
     * This is recomputed from the current adapter on every read, so it reflects whatever callback
     * the adapter holds at that moment.
     */
    private val albumDetail: VideoAlbumDetailPageBean?
        get() {
            val adapter = adapter
            return if (adapter is VideoDownloadAdapter) adapter.callback.getAlbumDetail() else null
        }

    /**
     * Falls back to an empty string when the adapter is of another type or the key is null.
     */
    private val callbackTitle: String
        get() {
            val adapter = adapter
            return if (adapter is VideoDownloadAdapter) adapter.callback.getAlbumKey().orEmpty() else ""
        }

    /**
     * This is true only when the callback exists and reports the item as playable; the result is
     * passed to startDownload.
     */
    private fun canDownload(data: OfflineVideoSingleBean): Boolean {
        val adapter = adapter
        return if (adapter is VideoDownloadAdapter) adapter.callback?.isPlayable(data) == true else false
    }

    /**
     * The dialog is anchored to the top activity, cast to AppCompatActivity; a different activity
     * type passes null.
     */
    private fun showVipDialog(data: OfflineVideoSingleBean) {
        VipDialogHelper.showVipDialog(
            ActivityUtils.getTopActivity() as? AppCompatActivity,
            object : VipDlgInterface {
                override fun onCancel() {
                }

                override fun onConfirm() {
                    // videoId is passed as a string in both leading positions, alongside a fixed
                    // source label.
                    VipDialogHelper.goToVipFromVideo(
                        data.videoId.toString(),
                        data.videoId.toString(),
                        "视频播放页-引导购买会员弹窗"
                    )
                }

            },
            VipDlgParams("视频播放页", 1, data.videoId, data.videoId)
        )
    }
}
