/*
 * Plays one video inside the play screen. A play-mode policy picks a source and reports back
 * through an exchange object. The holder then plays a network URL, a cached file or a downloaded
 * file. Player callbacks are registered under a per-instance tag and write into a shared params
 * helper (play state, tick counter, report flags). They also drive the seek bar and the loading,
 * buffering and error overlays. A cache listener fills the secondary progress and records finished
 * cache files. Lifecycle callbacks pause, resume, report and tear down the player, and initView
 * must run before anything else because every path reads the binding.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder

import android.content.Intent
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.cache.base.server.CacheListener
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.ColorUtils
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.SDCardUtils
import com.ralbetec.android.util.StringUtils
import com.ralbetec.android.util.ToastUtil
import com.ralbetec.android.util.Utils
import com.ralbetec.android.videoplayer.core.IVideoPlayer
import com.ralbetec.android.videoplayer.core.VideoPlayer
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo
import com.ralbetec.android.videoplayer.exoplayer.DefaultExoPlayer
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoCacheBean
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.base.video.annotation.VideoPlayError
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.entity.VideoPlayRealInfo
import com.ralbetec.jalnoren.recommend.overseas.base.video.helper.ParentCheckDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.base.video.helper.VideoPVHolderParamsHelper
import com.ralbetec.jalnoren.recommend.overseas.base.video.helper.VideoPlayState
import com.ralbetec.jalnoren.recommend.overseas.base.video.helper.VideoReportHelper
import com.ralbetec.jalnoren.recommend.overseas.base.video.holder.ifs.IViewPageStyle
import com.ralbetec.jalnoren.recommend.overseas.base.video.policy.IPlayModeExchange
import com.ralbetec.jalnoren.recommend.overseas.base.video.policy.PlayModePolicy
import com.ralbetec.jalnoren.recommend.overseas.base.video.policy.PolicyPlayInfo
import com.ralbetec.jalnoren.recommend.overseas.base.video.service.VideoCacheService
import com.ralbetec.jalnoren.recommend.overseas.databinding.ViewHolderVideoPlayPlayerBinding
import com.ralbetec.jalnoren.recommend.overseas.ui.ad.BaseAdInterstitialActivity
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayActivity
import java.io.File

/**
 * The IViewPageStyle side is covered here by applyColorFilter, which tints the play and loop-mode
 * icons.
 */
class VideoPlayerViewHolder : ImplVideoViewHolder(), IViewPageStyle {
    /**
     * Bound in initView. Because it is lateinit, touching the player, the overlays or the seek bar
     * before initView throws.
     */
    private lateinit var binding: ViewHolderVideoPlayPlayerBinding
    /**
     * The elapsed-realtime suffix gives this holder its own key for the player callbacks
     * registered in registerPlayerListeners.
     */
    private val playerTag: String = "${VideoPlayerViewHolder::class.java.simpleName}${SystemClock.elapsedRealtime()}"
    /**
     * Kept so that a second policy result arriving while the dialog is up is ignored, and so that
     * onDestroy can dismiss it.
     */
    private var parentCheckDialog: ParentCheckDialog? = null
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch. While it is true, the stream progress
     * callback leaves the bar's progress alone so the thumb stays under the finger.
     */
    private var isSeekBarTracking = false

    /**
     * Built on first access, which reads binding, so it must not be touched before initView.
     * Creation attaches the player to the container, binds an ExoPlayer-backed playback and
     * registers every state callback once. Calling release() through the exchange or onDestroy on
     * a never-used holder would create the player first.
     */
    val player by lazy {
        VideoPlayer.create(binding.root.context, block = {
            attachToContainer(binding.playerContainer)
            bindPlayback("#DefaultPlayerTag", DefaultExoPlayer(binding.root.context, false))
            registerPlayerListeners(this)
        })
    }

    /**
     * Takes the exchange below as its callback target. Each load() call ends in one of the
     * exchange methods (play info, cache, download, failure or error).
     */
    private val playModePolicy by lazy {
        PlayModePolicy.create(playModeExchange, coroutineScope)
    }

    private val paramsHelper by lazy {
        VideoPVHolderParamsHelper.create()
    }

    private val videoCacheService by lazy {
        VideoCacheService()
    }

    private val cacheModule by lazy {
        videoCacheService.cacheModule
    }

    /**
     * Registered only by tryStartCache, keyed by video id plus language. It is removed in
     * resetPlayer, in onDestroy, and by itself at the end of onCacheProgress.
     */
    private val cacheListener = object : CacheListener {
        override fun onPlayUrlReady(playUrl: String?, isHlsVideo: Boolean) {
            // When tryStartCache returns true, onPlayInfoReady plays this stored value instead of
            // the policy URL. If it is still null at that point, playNativeSource returns without
            // playing.
            paramsHelper.videoUrl = playUrl
        }

        override fun onFailure(errorMsg: String?) {
            L.d("BaseVideoViewHolder", "onCacheFailure")
        }

        override fun onCacheAvailable(cacheFile: File?, cacheNameParameter: String?, url: String?, percentsAvailable: Int, isHlsVideo: Boolean) {
            // The 0 and 100 values are skipped. Other percentages are scaled to the bar's max; for
            // example 25% of a max of 120000 gives a secondary progress of 30000.
            if (percentsAvailable != 0 && percentsAvailable != 100) {
                val percent = percentsAvailable * binding.sbProgress.max / 100
                updateProgressUi(secondaryProgress = percent, currentProgressTime = " ")
            }
        }

        override fun onCacheProgress(dirPathRoot: String?, cachePath: String, fileLength: Long, isHlsVideo: Boolean) {
            // A path ending in ".download" is deleted as unfinished. Any other path is kept only
            // if the file exists and is non-empty: it then fills the secondary bar and is saved as
            // a cache record, otherwise it is deleted.
            if (!cachePath.endsWith(".download")) {
                val file = File(cachePath)
                if (file.exists() && file.length() > 0) {
                    updateProgressUi(
                            secondaryProgress = binding.sbProgress.max,
                            currentProgressTime = " "
                    )
                    viewModel.saveVideoCacheRecord(cachePath, getCurrentVideo(), playModePolicy.playUrlBean)
                } else {
                    FileUtils.delete(file)
                }
            } else {
                FileUtils.delete(cachePath)
            }

            // The listener removes itself after the first progress result, so each registration
            // handles at most one finished cache.
            cacheModule.unregisterCacheListener(this)
        }
    }

    /**
     * Receives the results of playModePolicy.load(). The four source handlers (play info, failure,
     * cache, download) return early when videoDetail is non-null and active, so nothing starts
     * behind that state.
     */
    private val playModeExchange: IPlayModeExchange = object : IPlayModeExchange {
        override fun onPlayInfoReady(videoRealPlayUrl: PolicyPlayInfo, videoDetailBean: VideoDetailBean?) {
            val business = videoDetail
            if (business != null && business.active) {
                return
            }
            L.d("BaseVideoViewHolder", "handlePlayPolicy")
            // Drops a repeated play-info result while the parent gate dialog from an earlier one
            // is still showing.
            if (parentCheckDialog != null && parentCheckDialog?.isShowing == true) {
                return
            }
            // The first lambda handed to checkParentGate builds the play info and starts playback,
            // and the second finishes the activity. With no activity, the dialog field becomes
            // null and nothing plays.
            parentCheckDialog = activity?.let {
                ParentCheckDialogHelper.checkParentGate(it, {
                    if (NetworkUtils.isMobilePhoneFlow()) {
                        ToastUtil.showLongToast(activity, StringUtils.getString(R.string.video_tip_net_traffic))
                    }
                    //创建播放信息实体
                    paramsHelper.playRealInfo = VideoPlayRealInfo.createForPolicy(0, videoRealPlayUrl, playModePolicy.isFirstAttempt())
                    // A true result means the cache listener is registered, so the URL stored by
                    // onPlayUrlReady is played instead of the policy's URL.
                    val playLocal = tryStartCache(videoRealPlayUrl)
                    playNativeSource(
                            if (playLocal) paramsHelper.videoUrl
                            else videoRealPlayUrl.videoUrl,
                            videoRealPlayUrl.fileType
                    )
                    debugPanelViewHolder?.updateDebugInfo(paramsHelper.playRealInfo)
                }, {
                    activity?.finish()
                })
            }
        }

        override fun onPolicyReady() {
            VideoReportHelper.reportSourceEvent(
                    detailBean = getCurrentVideo(),
                    policyBean = playModePolicy.playUrlBean,
                    albumID = albumId.toString(),
                    triggerTiming = "请求策略-成功",
                    resource = viewModel.locale
            )
        }

        // Connectivity is checked first, so an offline device gets 103 even when canRetry is
        // false. Otherwise false gives 104 and true gives 105.
        override fun onFailure(canRetry: Boolean, e: Throwable?) {
            val business = videoDetail
            if (business != null && business.active) {
                return
            }
            showError(
                    when {
                        !NetworkUtils.isConnected(BaseApp.appContext) -> 103
                        !canRetry -> 104
                        else -> 105
                    }, e
            )
        }

        override fun onCacheReady(videoCache: VideoCacheBean, videoDetailBean: VideoDetailBean?) {
            L.d("BaseVideoViewHolder", "handlePlayCache")
            val business = videoDetail
            if (business != null && business.active) {
                return
            }
            // Cache results are tagged with play source 2 and download results with 1. The
            // prepared callback treats both as non-policy sources.
            paramsHelper.playRealInfo = VideoPlayRealInfo.createForCache(2, videoCache)
            playFromCache(videoCache)
            debugPanelViewHolder?.updateDebugInfo(paramsHelper.playRealInfo)
        }

        override fun onDownloadReady(downloadInfo: DownloadInfo, videoDetailBean: VideoDetailBean?) {
            val business = videoDetail
            if (business != null && business.active) {
                return
            }
            L.d("BaseVideoViewHolder", "handlePlayDownload")
            paramsHelper.playRealInfo = VideoPlayRealInfo.createForDownload(1, downloadInfo)

            playFromDownload(downloadInfo)
            debugPanelViewHolder?.updateDebugInfo(paramsHelper.playRealInfo)
        }

        override fun getPlayMode(): Int {
            return viewModel.chargeType
        }

        override val language: String
            get() = viewModel.regionCode

        // The policy calls prepare before loading, which shows the loading overlay and hides any
        // error.
        override fun prepare() {
            showLoading()
        }

        override fun reset() {
            playVideoPause()
        }

        override fun release() {
            player.release()
        }

        override fun getVideoId(): String {
            return videoId.toString()
        }

        // The counter is incremented before reporting, so the first error is reported as count 1.
        // tempTimes and currentIndex hold the same value here.
        override fun onError(errorCode: String) {
            val currentVideo = getCurrentVideo()
            val albumId = albumId.toString()
            paramsHelper.currentIndex++
            val tempTimes = paramsHelper.currentIndex

            VideoReportHelper.reportSourceEvent(
                    detailBean = currentVideo,
                    videoPlayInfo = null,
                    albumID = albumId,
                    triggerTiming = VideoReportHelper.formatWithCount("请求策略-N次失败", tempTimes),
                    errorInfo = VideoReportHelper.formatWithCount("视频播放源第N次-未获取到播放地址", paramsHelper.currentIndex),
                    networkStatus = "错误码：$errorCode",
                    resource = viewModel.locale
            )
        }

        override fun getVideoDetail(): VideoDetailBean? {
            return getCurrentVideo()
        }
    }

    /**
     * -1 for the numbers and a single space for the text mean "leave unchanged". Setting max also
     * rewrites the duration label, so updateProgressUi(0, 0, 0, "00:00") resets all four fields.
     */
    private fun updateProgressUi(max: Int = -1, progress: Int = -1, secondaryProgress: Int = -1, currentProgressTime: String = " ") {
        if (max != -1) {
            binding.sbProgress.max = max
            binding.tvDuration.text = TimeUtil.formatDuration(max.toLong())
        }
        if (progress != -1) {
            binding.sbProgress.progress = progress
        }
        if (secondaryProgress != -1) {
            binding.sbProgress.secondaryProgress = secondaryProgress
        }
        if (currentProgressTime != " ") {
            binding.tvProgress.text = currentProgressTime
        }
    }

    /**
     * Runs only when autoPlay is false. The ad-shown event is reported inside the opener's
     * callback with the current video id, or 0 if there is none.
     */
    private fun showInterstitialAd() {
        if (!paramsHelper.autoPlay) {
            activity?.let {
                BaseAdInterstitialActivity.openAdInterstitialNeedCheckPreloaded(it) {
                    val currentVideo = getCurrentVideo()
                    EventsReporter.adShow("插屏广告", "视频播放页", mediaID = (currentVideo?.id ?: 0).toString())
                }
            }
        }
    }

    private fun initControls() {
        // Tag 0 means list loop and 1 means single loop. On completion this tag is cast to Int and
        // passed to playByModel.
        binding.ivLoopMode.tag = 0
        binding.ivLoopMode.setImageResource(R.drawable.icon_list_loop)

        val rlContainer = binding.rlControlContainer
        val colors = intArrayOf(
                ColorUtils.setAlphaComponent("#000000".parseColorQuietly(), 0f),
                ColorUtils.setAlphaComponent("#000000".parseColorQuietly(), 0.5f)
        )
        // The gradient runs from transparent to 50% black, top to bottom. cornerRadii lists x/y
        // pairs clockwise from the top-left, so only the two bottom corners get 16 dp.
        rlContainer.background =
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors).apply {
                    cornerRadii = floatArrayOf(
                            0f, 0f, 0f, 0f,
                            16.dpToPx().toFloat(), 16.dpToPx().toFloat(), 16.dpToPx().toFloat(), 16.dpToPx().toFloat()
                    )
                }

        (binding.sbProgress.progressDrawable as? LayerDrawable)?.getDrawable(2)
                ?.colorFilter =
                PorterDuffColorFilter(
                        SkinCompatImpl.getPrimaryColor().parseColorQuietly(),
                        PorterDuff.Mode.SRC_ATOP
                )
        // The thumb is assigned inside the loader's callback rather than returned, with the
        // bundled indicator drawable as the fallback resource.
        SkinCompatImpl.loadSkinDrawable(
                "icon_video_progress_thumb", R.drawable.icon_video_progress_indicator, 25.dpToPx()
        ) { drawable -> binding.sbProgress.thumb = drawable }
    }

    /**
     * Returns true only when all of these hold: cache-while-playing is on, the SD query succeeds
     * and its size divided by 1024 twice exceeds 200, fileType is 0, and the SD-size setting
     * allows caching. For example, a result of 150 returns false before any listener is
     * registered.
     */
    private fun tryStartCache(videoPlayInfo: PolicyPlayInfo): Boolean {
        if (!Setting.isVideoCacheWhilePlaying()) {
            return false
        }
        var isSdEnough = false
        try {
            // 检查sd卡容量
            val sdAvailSize = SDCardUtils.getSDAvailSize() / 1024 / 1024
            if (sdAvailSize > 200) {
                isSdEnough = true
            }
        } catch (e: Exception) {
            return false
        }

        if (!isSdEnough) {
            return false
        }

        if (videoPlayInfo.fileType != 0) {
            return false
        }
        // 注册更新一次容量
        cacheModule.addMaxCacheSize(videoCacheService.computeMaxCacheSize())

        if (!Setting.isCanCacheOnSdAvailSize()) {
            return false
        }

        // The listener is removed before registering so that replaying a video never leaves it
        // attached twice.
        cacheModule.unregisterCacheListener(cacheListener)
        cacheModule.registerCacheListener(
                cacheListener,
                videoPlayInfo.videoID.toString() + videoPlayInfo.lang,
                videoPlayInfo.videoUrl,
                false
        )

        L.d("BaseVideoViewHolder", "startVideoCache")
        return true
    }

    private fun observeLayout() {
        // A one-shot listener that removes itself on the first layout. The restore is posted with
        // a zero delay so it runs after the current layout pass, and it is skipped while the error
        // overlay is visible.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                Utils.runOnUiThreadDelayed({ restorePlayerIfNoError(this@VideoPlayerViewHolder) }, 0L)
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

            private fun restorePlayerIfNoError(holder: VideoPlayerViewHolder) {
                if (!holder.isErrorVisible) {
                    holder.playerAnimViewHolder?.switchScreenMode(isAuto = true, init = true)
                }
            }
        })
    }

    private fun initPlaceholder() {
    }

    /**
     * A null URL or a dead activity returns silently. An empty URL shows error 105. An open
     * more-panel dialog blocks playback and the start report.
     */
    private fun playNativeSource(videoUrl: String?, fileType: Int) {

        if (videoUrl == null || !ActivityUtils.isActivityAlive(activity)) {
            return
        }
        if (TextUtils.isEmpty(videoUrl)) {
            showError(105)
            return
        }

        if (morePanelViewHolder?.isDialogShowing() == true) return

        val currentVideo = getCurrentVideo()
        VideoReportHelper.reportSourceEvent(
                detailBean = currentVideo,
                videoPlayInfo = paramsHelper.playRealInfo,
                albumID = albumId.toString(),
                triggerTiming = "视频播放开始-SOURCE",
                resource = viewModel.locale
        )
        VideoReportHelper.onPlayStart(paramsHelper.playRealInfo)

        L.d("BaseVideoViewHolder", "playNativeSrc:$videoUrl")
        // The helper is told playback is pausing before the interstitial may open. The player is
        // then asked to play only if canPlay accepts the source.
        paramsHelper.pausePlayback()
        showInterstitialAd()

        val playableVideo = PlayableVideo()
        playableVideo.sourcePath = videoUrl
        if (player.canPlay(playableVideo)) {
            player.play(playableVideo)
        }
    }

    private fun playFromCache(videoCache: VideoCacheBean) {
        // Plays only an existing, non-empty cache file, resolved to a play URL by the service. A
        // missing or empty file shows 105 and is deleted.
        if (File(videoCache.filePath).exists() && File(videoCache.filePath).length() > 0) {
            val videoPlayUrl = videoCacheService.resolvePlayUrl(videoCache.filePath, videoCache.fileType)
            playNativeSource(videoPlayUrl, videoCache.fileType)
        } else {
            showError(105)
            FileUtils.delete(File(videoCache.filePath))
        }
    }

    private fun playFromDownload(downloadInfo: DownloadInfo) {
        // Same rule as playFromCache, but for a downloaded file's save path.
        if (File(downloadInfo.fileSavePath).exists() && File(downloadInfo.fileSavePath).length() > 0) {
            val videoPlayUrl = videoCacheService.resolvePlayUrl(downloadInfo.fileSavePath, downloadInfo.fileType)
            playNativeSource(videoPlayUrl, downloadInfo.fileType)
        } else {
            showError(105)
            FileUtils.delete(File(downloadInfo.fileSavePath))
        }
    }

    override fun getHolderType(): String {
        return VideoPlayerViewHolder::class.java.name
    }

    val isErrorVisible: Boolean get() = binding.flErrorContainer.visibility == View.VISIBLE
    val isLoadingVisible: Boolean get() = binding.flLoadingContainer.visibility == View.VISIBLE

    /**
     * A manual tap on the video already loaded is handled in place. Auto calls always stop, report
     * and reload the policy, even for the same video.
     */
    fun playVideo(lastVideoDetailBean: VideoDetailBean?, isSelectSameVideo: Boolean, isAuto: Boolean) {

        if (!isAuto) {
            if (handleSameVideo(isSelectSameVideo)) {
                return
            }
        }
        stopAndReport(lastVideoDetailBean)

        playModePolicy.load()
    }

    private fun handleSameVideo(isSelectSameVideo: Boolean): Boolean {
        // A non-null playRealInfo means something was set up to play. A playing video restarts at
        // 0 and a paused one resumes. In any other state the call still returns true, so the tap
        // does nothing.
        if (isSelectSameVideo && paramsHelper.playRealInfo != null) {
            val controller = player
            if (isPlaying()) {
                controller.seekTo(0)
            } else if (isPaused()) {
                startVideo()
            }
            return true
        }
        return false
    }

    override fun initData() {
        binding.root.setGlobalDebouncedClick {
            playerAnimViewHolder?.switchScreenMode()
        }

        binding.flLoadingContainer.setGlobalDebouncedClick {
            playerAnimViewHolder?.switchScreenMode()
        }
        binding.flErrorContainer.setGlobalDebouncedClick {
            playerAnimViewHolder?.switchScreenMode()
        }
        // isPaused also requires no loading or error overlay, so this button cannot resume
        // playback behind those overlays.
        binding.ivPlay.setGlobalDebouncedClick {
            player
            if (isPlaying()) {
                EventsReporter.videoPlayPageClick("暂停播放", viewModel.locale, albumId, videoId, chargeLabel)
                playVideoPause()
            } else if (isPaused()) {
                EventsReporter.videoPlayPageClick("继续播放", viewModel.locale, albumId, videoId, chargeLabel)
                startVideo()
            }
        }

        binding.ivLoopMode.setGlobalDebouncedClick {
            // The tag flips between 0 and 1. The icon and toast follow it, and the completion
            // callback reads it.
            val showToast = binding.ivLoopMode.tag == 0
            if (showToast) {
                EventsReporter.videoPlayPageClick("切换到单曲循环", viewModel.locale, albumId, videoId, chargeLabel)
                binding.ivLoopMode.tag = 1
                binding.ivLoopMode.setImageResource(R.drawable.icon_single_loop)
                ToastTips.showShort(binding.ivLoopMode.context.getString(R.string.video_looper_in_single))
            } else {
                EventsReporter.videoPlayPageClick("切换到列表循环", viewModel.locale, albumId, videoId, chargeLabel)
                binding.ivLoopMode.tag = 0
                binding.ivLoopMode.setImageResource(R.drawable.icon_list_loop)
                ToastTips.showShort(binding.ivLoopMode.context.getString(R.string.video_looper_in_list))
            }
        }
        binding.tvVipIntercept.setGlobalDebouncedClick {
            VipDialogHelper.goToVipFromVideo(videoId.toString(), albumId.toString(), "视频播放页窗口")
        }

        binding.ivRetry.setGlobalDebouncedClick {
            // Setting isReported makes every later showError also show a toast. Tag 107 just shows
            // the same error again, tags 101 and 106 refetch the playlist, and any other tag
            // reloads the policy with its retry flag.
            paramsHelper.isReported = true
            when (it.tag) {
                107 -> showError(107)
                101, 106 -> playlistViewHolder?.requestPlaylist()
                else -> {
                    playModePolicy.load(playModePolicy.canRetry())
                }
            }
        }

        binding.sbProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Holds the fromUser value of the latest change. A seek on release happens only when
            // that last change came from the user, then playback resumes.
            private var lastFromUser: Boolean = false // 记录上一次拖动进度条是否来自用户拖动

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!ActivityUtils.isActivityAlive(activity)) return
                // The time label follows the thumb during a drag as well as during playback,
                // because the stream progress callback writes the bar's progress.
                updateProgressUi(currentProgressTime = TimeUtil.formatDuration(progress.toLong()))
                lastFromUser = fromUser
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeekBarTracking = true
                EventsReporter.videoPlayPageClick("进度条拖动", viewModel.locale, albumId, videoId, chargeLabel)
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeekBarTracking = false
                if (ActivityUtils.isActivityAlive(activity) && lastFromUser) {
                    player.seekTo(seekBar.progress.toLong())
                    startVideo()
                }
            }
        })
    }

    fun playVideoPause() {
        L.d("BaseVideoViewHolder", "playVideoPause")
        player.pause()
    }

    override fun handleIntent(intent: Intent?) {
        val isVideoCryption = GlobalConfig.getVideoCryptionSwitchConfig()?.isVideoCryption
        val retryNumber = GlobalConfig.getClientUniversalConfig()?.videoConfig?.retryNumber
        L.d("BaseVideoViewHolder", "isVideoCryption :$isVideoCryption " + "retryNumber :$retryNumber" + "  ")
    }

    /**
     * Refuses to start while the more-panel dialog is showing. The log text says this is the video
     * download popup.
     */
    fun startVideo() {
        L.d("BaseVideoViewHolder", "playVideoStart")
        if (morePanelViewHolder?.isDialogShowing() == true) {
            L.d("BaseVideoViewHolder", "playVideoStart failed, 视频下载弹窗正在显示")
            return
        }
        player.start()
    }

    override fun initView(root: ViewGroup) {
        // The binding wraps the child with id player_container, and the `!!` throws if it is
        // absent. The calls below depend on this line running first.
        binding = ViewHolderVideoPlayPlayerBinding.bind(root.findViewById<View>(R.id.player_container)!!)
        initControls()
        observeLayout()
        initPlaceholder()
        pauseAudio()
    }

    fun resetPlayModeAction() {
        playModePolicy.load()
    }

    fun resumeIfNeeded() {
        if (morePanelViewHolder?.isDialogShowing() == true) return
        morePanelViewHolder?.updateActionButtons()
        // Reloads only when the VIP block (109) is on screen and the user now counts as a member.
        if (isVipErrorShown() && viewModel.getIsMember()) {
            playModePolicy.load()
        }
    }

    fun reportPlayProgress(detailBean: VideoDetailBean?) {
        // 保存上次的进度
        viewModel.savePlayPosition(detailBean, player.getCurrentPosition() / 1000, player.getDuration() / 1000)
    }

    override fun applyColorFilter(colorFilter: ColorFilter) {
        binding.ivPlay.colorFilter = colorFilter
        binding.ivLoopMode.colorFilter = colorFilter
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // 上报统计
        VideoReportHelper.onManualSwitch()

        // The report runs before stop and paramsHelper.reset so it still reads this session's
        // values. Passing null makes it fall back to the current playlist item.
        reportPlayDuration(null)
        player.stop()
        player.release()
        parentCheckDialog?.dismiss()
        parentCheckDialog = null
        cacheModule.unregisterCacheListener(cacheListener)
        playModePolicy.stop()

        paramsHelper.reset()
    }

    /**
     * Pauses only with no error or loading overlay showing. If the video was playing, a flag is
     * set so onResume restarts it.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // 没有错误及加载中才进行暂停动作
        if (isIdle) {
            if (isPlaying()) {
                paramsHelper.isNeedForceResume = true
            }
            playVideoPause()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        if (paramsHelper.isNeedForceResume) {
            // The start is posted 1500 ms later and the flag is cleared at once, so a second
            // resume before then does not queue another start.
            binding.root.postDelayed({ startVideo() }, 1500)
            paramsHelper.isNeedForceResume = false
        } else {
            resumeIfNeeded()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        reportPlayProgress(getCurrentVideo())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onNewIntent(intent: Intent?) {
    }

    /**
     * Both the retry button and the error container store the code. The retry handler and
     * isVipErrorShown read it back. 109 shows the VIP block without a retry button, 108 shows only
     * the icon, and every other code shows the retry button.
     */
    fun showError(errorType: Int, throwable: Throwable? = null) {
        L.d("BaseVideoViewHolder", "showError:$errorType，${throwable?.message}")
        if (isPlaying()) {
            playVideoPause()
        }
        val errorText = VideoPlayError.getErrorText(binding.tvErrorMsg.context, errorType)
        binding.flLoadingContainer.visibility = View.GONE
        binding.flErrorContainer.visibility = View.VISIBLE
        binding.tvErrorMsg.text = errorText
        binding.ivRetry.tag = errorType
        binding.flErrorContainer.tag = errorType
        when (errorType) {
            109 -> {
                //VIP 拦截
                binding.llErrorVipIntercept.visibility = View.VISIBLE
                binding.ivRetry.visibility = View.GONE
                binding.ivErrorIcon.visibility = View.GONE
            }
            108 -> {
                binding.ivRetry.visibility = View.GONE
                binding.ivErrorIcon.visibility = View.VISIBLE
                binding.llErrorVipIntercept.visibility = View.GONE
            }
            else -> {
                binding.llErrorVipIntercept.visibility = View.GONE
                binding.ivRetry.visibility = View.VISIBLE
                binding.ivErrorIcon.visibility = View.GONE
            }
        }
        //如果已经上报过错误，则显示错误toast
        if (paramsHelper.isReported) {
            ToastTips.showShort(errorText)
        }

        // When not in small mode, the lock-screen holder shows its unlock button over the error.
        playerAnimViewHolder?.let {
            if (!it.isSmallNow) {
                lockScreenViewHolder?.showUnlockBtn()
            }
        }
    }

    private fun hideLoadingAndError() {
        binding.flLoadingContainer.visibility = View.GONE
        binding.flErrorContainer.visibility = View.GONE
        binding.tvErrorMsg.text = ""
    }

    fun getCurrentVideo(): VideoDetailBean? {
        return playlistViewHolder?.getCurrentBean()
    }

    fun setPlayerFlag(needForceResume: Boolean) {
        paramsHelper.isNeedForceResume = needForceResume
    }

    /**
     * Stops and reports the previous video, then leaves error 108 on screen, which has no retry
     * button.
     */
    fun showVideoDetail(videoDetailBean: VideoDetailBean?) {
        stopAndReport(videoDetailBean)
        showError(108)
    }

    private fun reportPlayDuration(lastVideoDetailBean: VideoDetailBean?) {
        // playMode counts stream progress ticks. -1 means no tick arrived since the last reset,
        // and then nothing is reported.
        if (paramsHelper.playMode == -1) return
        val currentVideo = lastVideoDetailBean ?: getCurrentVideo()
        val playUrlBean = playModePolicy.playUrlBean
        VideoReportHelper.reportSourceEvent(
                detailBean = currentVideo,
                videoPlayInfo = paramsHelper.playRealInfo,
                policyBean = playUrlBean,
                albumID = albumId.toString(),
                triggerTiming = "视频播放时长统计",
                playTime = paramsHelper.playMode.toString(),
                resource = viewModel.locale
        )

        VideoReportHelper.reportPlayProgress(
                currentClassName = VideoPlayActivity::class.java.simpleName,
                detailBean = lastVideoDetailBean ?: getCurrentVideo(),
                videoPlayInfo = paramsHelper.playRealInfo,
                policyBean = playModePolicy.playUrlBean,
                albumID = albumId.toString(),
                playTime = paramsHelper.playMode,
                createTime = paramsHelper.startTime,
                playProcess = if (binding.sbProgress.max == 0) {
                    0f
                } else {
                    binding.sbProgress.progress * 1f / binding.sbProgress.max
                },
                isPlayEnd = paramsHelper.isPlaying,
                resource = viewModel.locale
        )
    }

    /**
     * The report runs before resetPlayer because the reset clears the helper and the seek bar that
     * the report reads.
     */
    private fun stopAndReport(videoDetailBean: VideoDetailBean?) {

        // 上报统计
        VideoReportHelper.onManualSwitch()

        reportPlayDuration(videoDetailBean)
        resetPlayer()
    }

    private fun resetPlayer() {
        // Stops without releasing, so the same player is reused for the next source. The cache
        // listener is dropped so an old download cannot update the new video's bar.
        player.stop()
        paramsHelper.reset()
        updateProgressUi(0, 0, 0, "00:00")
        //释放注册的缓存监听
        cacheModule.unregisterCacheListener(cacheListener)
    }

    private fun updatePlayIcon(isPlaying: Boolean) {
        if (isPlaying) {
            binding.ivPlay.setImageResource(R.drawable.icon_pause)
        } else {
            binding.ivPlay.setImageResource(R.drawable.icon_play)
        }
    }

    fun isPlaying() = paramsHelper.playState == VideoPlayState.Playing

    /**
     * Pause counts only while no loading or error overlay is visible.
     */
    fun isPaused() = paramsHelper.playState == VideoPlayState.Pause && isIdle

    private fun isVipErrorShown() = isErrorVisible && binding.flErrorContainer.tag == 109

    private fun isErrorType108Shown() = isErrorVisible && binding.flErrorContainer.tag == 108

    /**
     * True for any error code except 108 and 109.
     */
    fun isGenericErrorShown() = isErrorVisible && !isErrorType108Shown() && !isVipErrorShown()

    private val isIdle: Boolean get() = !isErrorVisible && !isLoadingVisible

    fun showVipError(videoDetailBean: VideoDetailBean?) {
        stopAndReport(videoDetailBean)
        showError(109)
    }

    /**
     * Hides both the error overlay and the buffering spinner, so only the loading overlay is left.
     */
    fun showLoading() {
        binding.flLoadingContainer.visibility = View.VISIBLE
        binding.flErrorContainer.visibility = View.GONE
        hideBuffering()
    }

    private fun pauseAudio() {
        // Stops playback in the audio PlayerManager so audio and video do not play together.
        // initView and the playing callback both call it.
        if (PlayerManager.isPlaying()) PlayerManager.pause()
    }

    private fun showBuffering() {
        // No spinner while the loading overlay is up. The first call starts an endless 2-second
        // rotation, and later calls restart the existing one.
        if (binding.flLoadingContainer.visibility == View.VISIBLE) return
        binding.flBufferingContainer.visibility = View.VISIBLE
        if (binding.ivBuffering.animation == null) {
            val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation.duration = 2000
            rotateAnimation.repeatCount = -1
            rotateAnimation.repeatMode = Animation.RESTART
            binding.ivBuffering.startAnimation(rotateAnimation)
        } else {
            binding.ivBuffering.animation.apply {
                reset()
                start()
            }
        }
    }

    private fun hideBuffering() {
        binding.flBufferingContainer.visibility = View.GONE
        binding.ivBuffering.animation?.cancel()
    }

    private fun seekToLastPosition() {
        // Works only once per autoPlay session, since the flag is cleared first. A memory of 95
        // seconds seeks to 95000 and shows the resume tip.
        if (paramsHelper.autoPlay) {
            paramsHelper.autoPlay = false
            if (playModePolicy.memorySeconds > 0L) {
                player.seekTo(playModePolicy.memorySeconds * 1000L)
                tipViewHolder?.showVideoSingleMemory()
            }
        }
    }

    private fun registerPlayerListeners(iVideoPlayer: IVideoPlayer) {
        iVideoPlayer.addIdleCallback(playerTag) {
            updatePlayIcon(false)
        }

        // Resets the bar to the new duration. When playSource is not 0 (cache, download or no
        // info), the secondary bar is filled to the full duration.
        iVideoPlayer.addPreparedCallback(playerTag) {
            paramsHelper.playState = VideoPlayState.Prepare
            updateProgressUi(
                    max = iVideoPlayer.getDuration().toInt(),
                    progress = 0,
                    secondaryProgress = 0,
                    currentProgressTime = "00:00"
            )
            val urlPlaySource = paramsHelper.playRealInfo?.playSource
            if (urlPlaySource != 0) {
                updateProgressUi(
                        progress = -1,
                        secondaryProgress = iVideoPlayer.getDuration().toInt(),
                        currentProgressTime = " "
                )
            }
        }

        iVideoPlayer.addBufferingCallback(playerTag) {
            if (it) {
                showBuffering()
            } else {
                hideBuffering()
            }
        }

        // Pauses right away when videoDetail is active. Otherwise, if the activity is not resumed,
        // it pauses and sets the force-resume flag so onResume restarts playback.
        iVideoPlayer.addPlayingCallback(playerTag) {
            paramsHelper.playState = VideoPlayState.Playing
            val business = videoDetail
            if (business != null && business.active) {
                playVideoPause()
                return@addPlayingCallback
            }
            adViewHolder?.refreshForPlayerSize()
            val currentActivity = activity
            if (currentActivity != null && currentActivity.lifecycle.currentState != Lifecycle.State.RESUMED) {
                // 当前的页面没有显示出来
                paramsHelper.isNeedForceResume = true
                playVideoPause()
                return@addPlayingCallback
            }
            L.d("BaseVideoViewHolder", "onPlayStateChanged:state-ready")
            getCoordinator().keepScreenOn()
            hideLoadingAndError()
            updatePlayIcon(true)
            pauseAudio()
            seekToLastPosition()
            // 首次播放成功上报
            if (!paramsHelper.isReportSuccess) {
                VideoReportHelper.reportSourceEvent(
                        detailBean = getCurrentVideo(),
                        videoPlayInfo = paramsHelper.playRealInfo,
                        albumID = albumId.toString(),
                        triggerTiming = "视频播放成功-SOURCE",
                        resource = viewModel.locale
                )
                paramsHelper.isReportSuccess = true
            }
            // 收集播放时长
            VideoReportHelper.reportPlayDuration(
                    videoInfo = paramsHelper.playRealInfo,
                    tookMs = System.currentTimeMillis() - paramsHelper.lastActiveTime
            )
        }

        iVideoPlayer.addPausedCallback(playerTag) {
            // Ignored while an error is shown, so the overlay, play state and screen-on setting
            // from the error path are not overwritten.
            if (isErrorVisible) {
                return@addPausedCallback
            }
            paramsHelper.playState = VideoPlayState.Pause
            L.d("BaseVideoViewHolder", "onPlayStateChanged:state-pause")
            getCoordinator().clearKeepScreenOn()
            updatePlayIcon(false)
        }

        iVideoPlayer.addCompletedCallback(playerTag) {
            paramsHelper.playState = VideoPlayState.Complete
            val business = videoDetail
            if (business != null && business.active) {
                return@addCompletedCallback
            }
            L.d("BaseVideoViewHolder", "onPlayStateChanged:state-ended")
            // isPlaying acts as a once-only guard, so repeated completion events cannot advance
            // the playlist twice.
            if (!paramsHelper.isPlaying) {
                paramsHelper.isPlaying = true
                playlistViewHolder?.playByModel(binding.ivLoopMode.tag as Int)
            }
        }

        // retryCount is pre-incremented, so the first failure is reported as round 1. After the
        // reports, a dead activity stops here. Otherwise the same connectivity and retry checks as
        // onFailure pick 103 or 104, or reload with retry set.
        iVideoPlayer.addErrorCallback(playerTag) { _, code, message, originCode ->
            paramsHelper.playState = VideoPlayState.Error
            val business = videoDetail
            if (business != null && business.active) {
                return@addErrorCallback
            }
            Log.e("BaseVideoViewHolder", "onPlayFailed :$code  :$message")
            val currentVideo = getCurrentVideo()
            VideoReportHelper.reportSourceEvent(
                    detailBean = currentVideo,
                    videoPlayInfo = paramsHelper.playRealInfo,
                    albumID = albumId.toString(),
                    triggerTiming = VideoReportHelper.formatWithCount("视频播放失败-SOURCE-第N轮", ++paramsHelper.retryCount),
                    errorInfo = "播放器异常-$code-$message",
                    resource = viewModel.locale
            )

            VideoReportHelper.reportPlayError(
                    videoInfo = paramsHelper.playRealInfo,
                    errorInfo = message,
                    errorCode = code.toString()
            )

            if (!ActivityUtils.isActivityAlive(activity)) {
                return@addErrorCallback
            }

            val exception = Exception("errType:$code,originErrType:$originCode,errorMsg:$message")
            when {
                !NetworkUtils.isConnected(BaseApp.appContext) -> showError(103, exception)
                !playModePolicy.canRetry() -> showError(104, exception)
                else -> {
                    playModePolicy.load(true)
                }
            }
        }

        iVideoPlayer.addStreamProgressCallback(playerTag) { current, duration ->
            if (paramsHelper.playMode == -1) {
                paramsHelper.playMode = 1
            } else {
                paramsHelper.playMode++
            }
            updateProgressUi(
                    progress = if (isSeekBarTracking) -1 else current.toInt(),
                    currentProgressTime = " "
            )
        }
    }
}
