/*
 * Drives the "more" panel laid over the video player: a status strip with clock, battery level and
 * network type, plus lock, download, collection and forbid buttons. initView binds the views,
 * paints the first status values, and registers time-tick and battery receivers on the application
 * context and a NetworkMonitor; onDestroy releases them, and the registered flags keep register
 * and unregister calls paired. initData wires debounced clicks that read the view model and
 * sibling holders for the player, player animation and playlist. While the download or forbid
 * dialog is open, playback is paused, and the shared wasPlaying flag restores it on dismiss.
 * Forbid actions pass a parent check, record the ban through ForbiddenInit, then show a
 * confirmation dialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.ColorFilter
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.collection.base.CollectionCallback
import com.ralbetec.android.collection.base.CollectionManage
import com.ralbetec.android.collection.base.bean.CollectBean
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.StringUtils
import com.ralbetec.android.util.TimeUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.android.videoplayer.core.manager.NetworkMonitor
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogSingleBtnCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipSingleBtnDialog
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ForbiddenUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.holder.ifs.IViewPageStyle
import com.ralbetec.jalnoren.recommend.overseas.databinding.ViewHolderVideoPlayMoreBinding
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.dialog.VideoDownloadDialog
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.dialog.VideoForbiddenDialog
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Description：更多面板
 */
class MorePanelViewHolder : ImplVideoViewHolder(), IViewPageStyle {

    /**
     * Assigned in initView; any method that touches it earlier, including the receivers'
     * callbacks, throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewHolderVideoPlayMoreBinding

    /**
     * Created on first use and reacts only to ACTION_TIME_TICK, which the system sends once a
     * minute, so the clock label changes on minute boundaries.
     */
    private val timeReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (Intent.ACTION_TIME_TICK == action) {
                    updateTime()
                }
            }
        }
    }
    /**
     * Keeps registration paired: register skips when true and unregister skips when false, since
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private var timeReceiverRegistered = false

    /**
     * 24-hour pattern, for example 14:05; Locale.ENGLISH keeps the digits ASCII whatever the
     * device locale.
     */
    private val timeFormat by lazy {
        SimpleDateFormat("HH:mm", Locale.ENGLISH)
    }

    private val batteryReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (Intent.ACTION_BATTERY_CHANGED == action) {
                    // The raw "level" extra, defaulting to 0 when absent, is passed on unchanged
                    // and shown as the percentage.
                    val level = intent.getIntExtra("level", 0)
                    updateBattery(level)
                }
            }
        }
    }
    private var batteryReceiverRegistered = false

    /**
     * Lazy, so the monitor is built when initView assigns its callback and registers it; onDestroy
     * releases it.
     */
    private val networkMonitor by lazy {
        NetworkMonitor(BaseApp.appContext)
    }

    /**
     * Shared by the download and forbid dialog callbacks: set in onShow from the player's state,
     * read and cleared in onDismiss.
     */
    private var wasPlaying = false

    /**
     * Both dialogs are cached after their first creation and reused on later clicks;
     * isDialogShowing checks both.
     */
    private var downloadDialog: VideoDownloadDialog? = null
    private var forbiddenDialog: VideoForbiddenDialog? = null

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance for the life of the process:
         * while true, the next lock click shows the "locked" toast and flips it to false, so the
         * toast appears once per process.
         */
        private var toastShown = true
    }

    private fun updateCollectionVisibility() {
        // Only chargeType 1 shows the collection button; any other value hides it.
        val showCollectLogin = viewModel.chargeType == 1
        binding.ivCollection.isVisible = showCollectLogin
    }

    private fun updateDownloadVisibility() {
        val showDownloadLogin = viewModel.chargeType == 1
        binding.ivDownload.isVisible = showDownloadLogin
    }

    // Shows a hint and returns false while the player is still loading or in an error state
    private fun checkPlayerReady(): Boolean {
        // With no player holder the check fails silently; when both are visible, the loading hint
        // wins over the error hint.
        val holder = videoPlayerViewHolder ?: return false
        if (holder.isLoadingVisible) {
            ToastTips.showShort(StringUtils.getString(R.string.video_loading_now))
            return false
        }
        if (holder.isErrorVisible) {
            ToastTips.showShort(StringUtils.getString(R.string.video_error_now))
            return false
        }
        return true
    }

    private fun showForbiddenDialog() {
        val act = activity ?: return
        val fm = act.supportFragmentManager
        // The dialog and its callback object are built once; later opens reuse them, so
        // per-showing state must be reset in onShow.
        if (forbiddenDialog == null) {
            forbiddenDialog = VideoForbiddenDialog.newInstance(
                videoDetail?.active == true,
                viewModel.chargeType != 1,
                object : VideoForbiddenDialog.IVideoForbiddenDialogCallback {
                    // Set once a single video has been forbidden, so dismissing does not touch playback
                    private var forbiddenDone = false

                    // Reset on every showing because the callback object, and so this flag,
                    // outlives each dialog session.
                    override fun onShow() {
                        forbiddenDone = false
                        wasPlaying = videoPlayerViewHolder?.isPlaying() == true
                        videoPlayerViewHolder?.playVideoPause()
                    }

                    // After a single-video ban the player is left alone, since
                    // refreshAfterForbidden has already pushed the updated detail to it.
                    override fun onDismiss() {
                        if (forbiddenDone) {
                            return
                        }
                        if (wasPlaying) {
                            videoPlayerViewHolder?.startVideo()
                        } else if (videoPlayerViewHolder?.isLoadingVisible == true) {
                            videoPlayerViewHolder?.resetPlayModeAction()
                        }
                        wasPlaying = false
                    }

                    override fun onSingleClick() {
                        EventsReporter.videoPlayPageClick("点击禁看该视频", viewModel.locale, albumId, videoId, chargeLabel)
                        val activity = this@MorePanelViewHolder.activity ?: return
                        // After the parent check passes, the lambda sets forbiddenDone first, so
                        // the coming dismissal skips the resume, marks the current detail active,
                        // stores the ban, refreshes buttons, playlist and player, then shows a tip
                        // dialog.
                        ForbiddenUIHelper.showParentCheck(
                            activity,
                            R.string.dialog_parent_check_title_forbidden_single,
                            "禁止观看视频", callback = {
                            val video = videoDetail ?: return@showParentCheck
                            forbiddenDone = true
                            videoDetail?.active = true
                            ForbiddenInit.forbiddenSingle(video.id, video.name, video.cover, video.albumId, video.albumName)
                            refreshAfterForbidden()
                            val dlg = TipSingleBtnDialog.newInstance(
                                BBModuleManager.getContext().getString(R.string.dialog_forbidden_video_title),
                                BBModuleManager.getContext().getString(R.string.common_ok),
                                BBModuleManager.getContext().getString(R.string.dialog_forbidden_desc),
                                object : TipDialogSingleBtnCallback {
                                    // Confirm and close both dismiss the forbid dialog; its
                                    // onDismiss then returns early because forbiddenDone is
                                    // already true.
                                    override fun onSecondBtnClick() {
                                        EventsReporter.dialogClick("禁止观看确认弹窗", "禁止观看确认弹窗-点击确认")
                                        forbiddenDialog?.dismiss()
                                    }

                                    override fun dismiss(isClickOutside: Boolean) {
                                        EventsReporter.dialogClick("禁止观看确认弹窗", "禁止观看确认弹窗-点击关闭")
                                        forbiddenDialog?.dismiss()
                                    }

                                    override fun onShow() {
                                    }
                                }
                            )
                            dlg.show(activity.supportFragmentManager, "TipDialog")
                        })
                    }

                    override fun onAlbumClick() {
                        EventsReporter.videoPlayPageClick("点击禁看该专辑", viewModel.locale, albumId, videoId, chargeLabel)
                        val activity = this@MorePanelViewHolder.activity ?: return
                        // Album ban: forbiddenDone is not set, and the album cover comes from the
                        // loaded page bean, or an empty string when the state holds another type
                        // or no data.
                        ForbiddenUIHelper.showParentCheck(
                            activity,
                            R.string.dialog_parent_check_title_forbidden_album,
                            "禁止观看专辑", callback = {
                            val video = videoDetail ?: return@showParentCheck
                            val pageBean = viewModel.state.value?.dataOrNull as? VideoAlbumDetailPageBean
                            ForbiddenInit.forbiddenAlbum(video.albumId, video.albumName, pageBean?.cover ?: "")
                            val dlg = TipSingleBtnDialog.newInstance(
                                BBModuleManager.getContext().getString(R.string.dialog_forbidden_video_title),
                                BBModuleManager.getContext().getString(R.string.common_ok),
                                BBModuleManager.getContext().getString(R.string.dialog_forbidden_desc),
                                object : TipDialogSingleBtnCallback {
                                    override fun onSecondBtnClick() {
                                        EventsReporter.dialogClick("禁止观看确认弹窗", "禁止观看确认弹窗-点击确认")
                                        forbiddenDialog?.dismiss()
                                        // Either button closes the hosting activity after an album
                                        // ban, leaving the player page.
                                        activity.finish()
                                    }

                                    override fun dismiss(isClickOutside: Boolean) {
                                        EventsReporter.dialogClick("禁止观看确认弹窗", "禁止观看确认弹窗-点击关闭")
                                        forbiddenDialog?.dismiss()
                                        activity.finish()
                                    }

                                    override fun onShow() {
                                    }
                                }
                            )
                            dlg.show(activity.supportFragmentManager, "TipDialog")
                        })
                    }
                }
            )
        }
        // Reapplied on every open, because the constructor arguments only hold the values from the
        // first creation.
        forbiddenDialog?.setHideOptions(
            videoDetail?.active == true,
            viewModel.chargeType != 1
        )
        forbiddenDialog?.show(fm, "VideoForbiddenDialog")
    }

    private fun updateBattery(battery: Int?) {
        // For null, registerReceiver with a null receiver returns the last sticky
        // ACTION_BATTERY_CHANGED intent without registering anything; with no such intent the
        // level falls back to 0.
        val power = battery ?: (BaseApp.appContext
            .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?.getIntExtra("level", 0) ?: 0)
        // For a level of 57 the label reads "57%" and the bar progress is 57.
        binding.tvRestBattery.text = "$power%"
        binding.pbBattery.progress = power
    }

    private fun updateTime() {
        val time = System.currentTimeMillis()
        binding.tvTime.text = TimeUtils.millis2String(time, timeFormat)
    }

    private fun registerBatteryReceiver() {
        // Runs only while attached to an activity, though it registers on the application context;
        // on an exception the flag stays false, so a later call can try again.
        if (!batteryReceiverRegistered && activity != null) {
            try {
                val intentFilter = IntentFilter()
                intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
                BaseApp.appContext.registerReceiver(batteryReceiver, intentFilter)
                batteryReceiverRegistered = true
            } catch (e: Exception) {
                L.d(
                    "MorePanelViewHolder",
                    "registerBatteryReceiver error: " + e.message
                )
            }
        }
    }

    private fun registerTimeReceiver() {
        // Same guard and retry rule as the battery receiver, for the minute tick.
        if (!timeReceiverRegistered && activity != null) {
            try {
                val intentFilter = IntentFilter()
                intentFilter.addAction(Intent.ACTION_TIME_TICK)
                BaseApp.appContext.registerReceiver(timeReceiver, intentFilter)
                timeReceiverRegistered = true
            } catch (e: Exception) {
                L.d("MorePanelViewHolder", "registerTimeReceiver error: " + e.message)
            }
        }
    }

    private fun unregisterBatteryReceiver() {
        // On failure the flag stays true and the error is only logged.
        if (batteryReceiverRegistered && activity != null) {
            try {
                BaseApp.appContext.unregisterReceiver(batteryReceiver)
                batteryReceiverRegistered = false
            } catch (e: Exception) {
                L.d(
                    "MorePanelViewHolder",
                    "unRegisterBatteryReceiver error: " + e.message
                )
            }
        }
    }

    private fun unregisterTimeReceiver() {
        if (timeReceiverRegistered && activity != null) {
            try {
                BaseApp.appContext.unregisterReceiver(timeReceiver)
                timeReceiverRegistered = false
            } catch (e: Exception) {
                L.d("MorePanelViewHolder", "unRegisterTimeReceiver error: " + e.message)
            }
        }
    }

    /**
     * Uses the runtime class name, so a subclass would report its own name.
     */
    override fun getHolderType(): String = this.javaClass.name

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun handleIntent(intent: Intent?) {
    }

    override fun initView(rootView: ViewGroup) {
        // The root must contain more_container; otherwise the !! throws a NullPointerException.
        binding = ViewHolderVideoPlayMoreBinding.bind(rootView.findViewById<View>(R.id.more_container)!!)
        // Status values are painted before the receivers start, so the strip is filled before the
        // first tick or battery broadcast.
        updateTime()
        registerTimeReceiver()
        refreshNetworkStatus()
        updateBattery(null)
        registerBatteryReceiver()
        updateDownloadVisibility()
        updateCollectionVisibility()
        // Buttons start dimmed until a caller passes true to setControlsEnabled.
        setControlsEnabled(false)
        // The callback is assigned before register() so events after registration reach it.
        networkMonitor.availabilityCallback = { onNetworkChanged(it) }
        networkMonitor.register()
    }

    private fun onNetworkChanged(available: Boolean) {
        // Posted to the UI thread because the refresh writes to a view; the label is recomputed
        // from NetworkUtils rather than from the flag.
        Utils.runOnUiThread { refreshNetworkStatus() }
    }

    fun refreshNetworkStatus() {
        // Codes "1" to "5" map to WIFI or 2G to 5G, for example "4" shows 4G; a null result, any
        // other code, or an exception all show the no-network string.
        binding.tvNetStatus.text = try {
            NetworkUtils.getNetworkCategory(BaseApp.appContext)?.let {
                when (it) {
                    "1" -> "WIFI"
                    "2" -> "2G"
                    "3" -> "3G"
                    "4" -> "4G"
                    "5" -> "5G"
                    else -> StringUtils.getString(R.string.video_no_net)
                }
            } ?: StringUtils.getString(R.string.video_no_net)
        } catch (_: Exception) {
            StringUtils.getString(R.string.video_no_net)
        }
    }

    override fun initData() {
        // The lock button needs a ready player, then switches to full screen only when the
        // animation holder is absent or reports small; isSmallNow != false is also true for a null
        // holder.
        binding.ivLock.setGlobalDebouncedClick(listener = {
            EventsReporter.videoPlayPageClick("锁屏", viewModel.locale, albumId, videoId, chargeLabel)
            if (!checkPlayerReady()) {
                return@setGlobalDebouncedClick
            }
            val playerAnimViewHolder = playerAnimViewHolder
            if (playerAnimViewHolder?.isSmallNow != false) {
                // Shown once per process through the companion flag.
                if (toastShown) {
                    toastShown = false
                    ToastTips.showShortRes(R.string.video_locked)
                }
                playerAnimViewHolder?.switchScreenMode(true)
            }
        })
        // With no video detail yet, checkPlayerReady runs only for its loading or error hint, and
        // nothing else happens.
        binding.ivDownload.setGlobalDebouncedClick(listener = {
            if (videoDetail == null) {
                checkPlayerReady()
                return@setGlobalDebouncedClick
            }
            EventsReporter.videoPlayPageClick("下载", viewModel.locale, albumId, videoId, chargeLabel)
            activity?.let { fa ->
                val fragmentManager = fa.supportFragmentManager
                // The callback is attached only when the dialog is first built; later clicks show
                // the cached instance.
                val dialog =
                    downloadDialog ?: VideoDownloadDialog.newInstance(object : VideoDownloadDialog.IVideoDownloadDialogCallback {
                        override fun onShow() {
                            wasPlaying = videoPlayerViewHolder?.isPlaying() == true
                            videoPlayerViewHolder?.playVideoPause()
                        }

                        // On close: resume if it was playing, reset the play mode if still
                        // loading, otherwise let the player decide through resumeIfNeeded.
                        override fun onDismiss() {
                            if (wasPlaying) {
                                videoPlayerViewHolder?.startVideo()
                            } else if (videoPlayerViewHolder?.isLoadingVisible == true) {
                                videoPlayerViewHolder?.resetPlayModeAction()
                            } else {
                                videoPlayerViewHolder?.resumeIfNeeded()
                            }
                            wasPlaying = false
                        }

                        // Accepts a request only when it targets the current video's id; with no
                        // detail it refuses.
                        override fun onDownloadRequest(data: OfflineVideoSingleBean): Boolean {
                            val video = videoDetail ?: return false
                            return video.id == data.videoId
                        }
                    })
                downloadDialog = dialog
                downloadDialog?.show(fragmentManager, "VideoDownloadDialog")
            } ?: Unit
        })
        binding.ivCollection.setGlobalDebouncedClick(listener = {
            val video = videoDetail ?: run {
                checkPlayerReady()
                return@setGlobalDebouncedClick
            }
            val bean = CollectBean().apply {
                albumID = video.albumId
                type = 2
                refID = video.id
                name = video.name
                albumName = video.albumName
                img = video.cover
                language = BaseApp.language
                tag = viewModel.regionCode
                price = video.albumPrice ?: 0.0
                priceInfo = GsonUtils.toJson(video.albumPriceInfo)
                mediaPrice = video.price ?: 0.0
                mediaPriceInfo = GsonUtils.toJson(video.priceInfo)
            }
            CollectionManage.getInstance().setCollectionOrCancel(
                bean,
                object : CollectionCallback {
                    // Refreshes the collection icon first, so it matches the new state before any
                    // toast.
                    override fun onSuccess(code: Int) {
                        updateActionButtons()
                        if (code == 1) {
                            // The "added" toast is skipped when CollectionManage is to show the
                            // guide.
                            if (!CollectionManage.getInstance().shouldShowGuide()) {
                                ToastTips.showShortRes(R.string.setting_collection_done)
                            }
                            EventsReporter.videoPlayPageClick("点击收藏", viewModel.locale, albumId, videoId, chargeLabel)
                        } else {
                            ToastTips.showShortRes(R.string.setting_collection_cancel)
                            EventsReporter.videoPlayPageClick("取消收藏", viewModel.locale, albumId, videoId, chargeLabel)
                        }
                    }

                    // Failures are dropped: no toast and the icon is unchanged.
                    override fun onFail(errorMsg: String?) = Unit
                }
            )
        })
        // Same no-detail rule as download; otherwise the click is reported and the forbid dialog
        // opens.
        binding.ivForbidden.setGlobalDebouncedClick(listener = {
            if (videoDetail == null) {
                checkPlayerReady()
                return@setGlobalDebouncedClick
            }
            EventsReporter.videoPlayPageClick("点击禁看", viewModel.locale, albumId, videoId, chargeLabel)
            showForbiddenDialog()
        })
    }

    override fun onNewIntent(intent: Intent?) {
    }

    /**
     * Releases both receivers and the network monitor after the base cleanup; the flags make
     * repeated calls harmless.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        unregisterTimeReceiver()
        unregisterBatteryReceiver()
        networkMonitor.release()
    }

    /**
     * Tints only the four action icons; the status strip keeps its colours.
     */
    override fun applyColorFilter(colorFilter: ColorFilter) {
        binding.ivDownload.colorFilter = colorFilter
        binding.ivCollection.colorFilter = colorFilter
        binding.ivForbidden.colorFilter = colorFilter
        binding.ivLock.colorFilter = colorFilter
    }

    fun setControlsEnabled(enabled: Boolean) {
        // Changes only alpha, for example 0.36 when disabled, and leaves isEnabled and the click
        // listeners untouched.
        val alpha = if (enabled) 1f else 0.36f
        binding.ivDownload.alpha = alpha
        binding.ivCollection.alpha = alpha
        binding.ivForbidden.alpha = alpha
        binding.ivLock.alpha = alpha
    }

    fun updateActionButtons() {
        // Reads the playlist's current item rather than videoDetail, and does nothing when there
        // is none.
        val item = playlistViewHolder?.getCurrentBean() ?: return
        val isCollected = CollectionManage.getInstance()
            .isVideoCollected(item.id, BaseApp.language)
        binding.ivCollection.setImageResource(
            if (isCollected) R.drawable.icon_video_collection_white_done
            else R.drawable.icon_video_collection_white_cancel
        )
        // Enabled for chargeType 1, or otherwise only when the item is not yet active; with
        // chargeType 2 and active true it is disabled.
        binding.ivForbidden.isEnabled = viewModel.chargeType == 1 || !item.active
        // VIP items lock out non-members; lock is enabled only when the item is neither active nor
        // VIP-locked, so isVip true with no membership disables it.
        val vipLocked = item.isVip && !viewModel.getIsMember()
        binding.ivLock.isEnabled = !item.active && !vipLocked
    }

    /**
     * Buttons are updated first, then the playlist adapter, then the player receives the modified
     * detail.
     */
    fun refreshAfterForbidden() {
        updateActionButtons()
        playlistViewHolder?.refreshAdapter()
        videoPlayerViewHolder?.showVideoDetail(videoDetail)
    }

    /**
     * True while either cached dialog reports itself showing; false when neither has been created.
     */
    fun isDialogShowing(): Boolean {
        return downloadDialog?.isDialogShowing() == true ||
            forbiddenDialog?.isDialogShowing() == true
    }
}
