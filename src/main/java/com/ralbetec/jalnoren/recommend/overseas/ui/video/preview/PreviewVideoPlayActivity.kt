/*
 * Plays a single preview video, whose source URL comes from the intent extra "url", behind a
 * parent gate and streams or caches it on the way. The flow starts with checkParentAndPlay. If a
 * cached copy is recorded for the URL, it goes straight to loadVideo; otherwise it goes through
 * the gate dialog first. loadVideo picks one play path: the cached file, the cache service's play
 * URL, or the raw URL. Player callbacks then drive the overlays, the seek bar and
 * paramsHelper.playState. Lifecycle hooks pause and defer playback through paramsHelper.isEnded
 * and save the position on stop.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.SeekBar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.cache.base.BBCacheModule
import com.ralbetec.android.cache.base.server.CacheListener
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.SDCardUtils
import com.ralbetec.android.util.StringUtils
import com.ralbetec.android.util.ToastUtil
import com.ralbetec.android.videoplayer.core.IVideoPlayer
import com.ralbetec.android.videoplayer.core.VideoPlayer
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo
import com.ralbetec.android.videoplayer.exoplayer.DefaultExoPlayer
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.repository.VideoMemoryRepo
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.base.video.annotation.VideoPlayError
import com.ralbetec.jalnoren.recommend.overseas.base.video.helper.ParentCheckDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.base.video.helper.VideoPVHolderParamsHelper
import com.ralbetec.jalnoren.recommend.overseas.base.video.helper.VideoPlayState
import com.ralbetec.jalnoren.recommend.overseas.base.video.service.VideoCacheService
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityVideoPlayPreviewBinding
import java.io.File

/**
 * Portrait preview page opened through this ARouter path. An optional shared-element image
 * transition is switched on by the "use_animation" extra.
 */
@Route(path = "/video/play/preview")
class PreviewVideoPlayActivity : BaseActivity<ActivityVideoPlayPreviewBinding>() {

    /**
     * Kept so a second check doesn't stack another dialog and so onDestroy can dismiss it.
     */
    private var parentCheckDialog: ParentCheckDialog? = null
    /**
     * Read once. It decides both the fade-in in initView and whether exitPage finishes with a
     * transition.
     */
    private val useAnimation by lazy { intent.getBooleanExtra("use_animation", false) }
    private val cacheService by lazy { VideoCacheService() }
    private val cacheModule by lazy { cacheService.cacheModule }
    private val paramsHelper by lazy { VideoPVHolderParamsHelper.create() }
    private val memoryRepo by lazy { VideoMemoryRepo() }
    /**
     * Created on first use through createPlayer, which attaches the view and binds every callback
     * under listenerTag.
     */
    private val iVideoPlayer by lazy { createPlayer() }

    companion object {
        val TAG = PreviewVideoPlayActivity::class.java.simpleName
    }

    /**
     * One shared listener instance, so it can be unregistered by identity in resetPlayer,
     * shouldCacheVideo and onDestroy before being registered again.
     */
    private val iVideoCacheListener = object : CacheListener {
        override fun onCacheProgress(dirPathRoot: String?, cachePath: String, fileLength: Long, isHlsVideo: Boolean) {
            // A path still holding ".download" is treated as incomplete and deleted. Only a
            // finished, non-empty file is recorded in the "preview_video_cache" prefs under the
            // page URL, which later loads then prefer.
            if (!cachePath.contains(".download")) {
                //缓存成功
                val cacheFile = File(cachePath)
                if (cacheFile.exists() && cacheFile.length() > 0) {
                    // Completion fills the whole secondary bar, which is why onCacheAvailable
                    // skips 100.
                    updateProgress(sbSecondProgress = vBinding.sbProgress.max, tvProgressTime = " ")
                    SpUtil.getNamed("preview_video_cache").putString(intent.getStringExtra("url"), cachePath)
                } else {
                    //删除无效的缓存
                    FileUtils.delete(cacheFile)
                }
            } else {
                //删除无效的缓存
                FileUtils.delete(cachePath)
            }
            //缓存完成移除监听
            cacheModule.unregisterCacheListener(this)
        }

        /**
         * 返回播放的url
         */
        override fun onPlayUrlReady(playUrl: String?, isHlsVideo: Boolean) {
            // loadVideo reads this back as the play path when caching is on.
            paramsHelper.videoUrl = playUrl
        }

        /**
         * 缓存进度
         */
        override fun onCacheAvailable(
            cacheFile: File?,
            cacheNameParameter: String?,
            url: String?,
            percentsAvailable: Int,
            isHlsVideo: Boolean
        ) {
            // 0 and 100 are skipped; completion is handled in onCacheProgress(), which fills the bar. For
            // example, with max 120000 and 25 percent, the secondary progress becomes 30000.
            if (percentsAvailable != 0 && percentsAvailable != 100) {
                updateProgress(
                    progress = -1,
                    sbMax = -1,
                    sbSecondProgress = vBinding.sbProgress.max * percentsAvailable / 100,
                    tvProgressTime = " ",
                )
            }
        }

        override fun onFailure(errorMsg: String?) {
            L.d(TAG, "onCacheFailure")
        }
    }

    override val pageName: String = "视频竖屏预览页"

    override fun getViewBinding(): ActivityVideoPlayPreviewBinding {
        return ActivityVideoPlayPreviewBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The image starts as the shared-element target. The fade-in in initView hands the name
        // over to flContainer.
        vBinding.ivImageTransition.transitionName = "imageTransition"
        vBinding.flContainer.transitionName = ""
        if (useAnimation) {
            intent.getStringExtra("imageTransitionUrl")?.let {
                Glide.with(this).load(it).into(vBinding.ivImageTransition)
            }
        }
        // Calls the private no-argument initView, not this override.
        initView();
        pauseAudioOnInit();
    }

    override fun bindDataEvent() {
        checkParentAndPlay()
    }

    override fun bindViewEvent() {
        vBinding.ivBack.setGlobalDebouncedClick { onBackClick(it) }
        vBinding.ivPlay.setGlobalDebouncedClick { onPlayClick(it) }
        vBinding.ivRetry.setGlobalDebouncedClick { onRetryClick(it) }
        // The seek bar's values are milliseconds: max is set from the player duration, and seekTo
        // takes progress directly.
        vBinding.sbProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var isUserSeeking = false
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!ActivityUtils.isActivityAlive(this@PreviewVideoPlayActivity)) {
                    return
                }
                // Runs for programmatic changes too. So when onPlayProgress moves the bar, the
                // elapsed-time label follows playback as well.
                updateProgress(tvProgressTime = TimeUtil.formatDuration(progress.toLong()))
                // This remembers whether a change during the drag came from touch. Only then does
                // releasing the thumb seek.
                if (fromUser) isUserSeeking = true
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (!ActivityUtils.isActivityAlive(this@PreviewVideoPlayActivity)) return
                if (isUserSeeking) {
                    isUserSeeking = false
                    // Playback resumes after any seek, even if it was paused before the drag.
                    iVideoPlayer.seekTo(seekBar.progress.toLong())
                    startVideo()
                }
            }
        })
    }

    /**
     * Super is skipped on purpose so every back path goes through exitPage.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        exitPage()
    }

    override fun finishAfterTransition() {
        super.finishAfterTransition()
        runCatching {
            // Fades the container out over 300 ms after a 200 ms delay. runCatching keeps a
            // failure here from breaking the finish that already began.
            val alpha = ObjectAnimator.ofFloat(vBinding.flContainer, "alpha", 1f, 0f)
            alpha.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    vBinding.flContainer.alpha = 0f
                }
            })
            alpha.startDelay = 200
            alpha.duration = 300
            alpha.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping before releasing lets the player leave playback before its resources go. The
        // cache listener and helper state are cleared afterwards, so no callback touches this
        // page.
        iVideoPlayer.let {
            it.stop()
            it.release()
        }
        parentCheckDialog?.dismiss()
        parentCheckDialog = null
        cacheModule.unregisterCacheListener(iVideoCacheListener)
        paramsHelper.reset()
    }

    /**
     * isEnded doubles as a "resume on return" mark. It is set only if playback was running, and
     * nothing happens while the loading or error overlay is shown.
     */
    override fun onPause() {
        super.onPause()
        if (!isContentVisible()) return
        if (isPlaying()) {
            paramsHelper.isEnded = true
        }
        pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        if (paramsHelper.isEnded) {
            // The restart waits 1500 ms after the page comes back, and the flag is cleared at once
            // so repeated resumes don't queue more starts.
            vBinding.root.postDelayed({ startVideo() }, 1500)
            paramsHelper.isEnded = false
        }
    }


    override fun onStop() {
        super.onStop()
        // Saving on stop records the position even if the page is then destroyed.
        saveProgress()
    }

    private fun pauseAudioOnInit() {
        pauseAudio()
    }

    private fun isContentVisible(): Boolean = !isErrorVisible() && !isLoadingVisible()

    private fun isErrorVisible(): Boolean = vBinding.flErrorContainer.isVisible

    private fun isLoadingVisible(): Boolean = vBinding.flLoadingContainer.isVisible

    /**
     * Resuming needs an explicit Pause state. Prepare, Error and Playing all fall through in
     * onPlayClick.
     */
    private fun canResume(): Boolean = paramsHelper.playState == VideoPlayState.Pause && isContentVisible()

    private fun isPlaying(): Boolean = paramsHelper.playState == VideoPlayState.Playing

    /**
     * The elapsed-time suffix makes the tag differ between instances, so callbacks of one page are
     * keyed apart from another's.
     */
    private val listenerTag = PreviewVideoPlayActivity::class.java.simpleName + SystemClock.elapsedRealtime()

    private fun keepScreenOn() {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    private fun allowScreenOff() {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Stops the app's audio player so it doesn't play over the video. It is called at start-up and
     * again each time video playback starts.
     */
    private fun pauseAudio() {
        PlayerManager.run {
            if (isPlaying()) {
                pause()
            }
        }
    }

    /**
     * Also serves as retry and replay, since the completed callback calls it with the loading
     * overlay shown.
     */
    private fun loadVideo(shallShowLoading: Boolean) {
        if (shallShowLoading) {
            showLoading()
        }
        val url = intent.getStringExtra("url")
        // A missing or empty URL shows error 104 and never touches the player.
        if (url.isNullOrEmpty()) {
            //播放源异常
            showError(104, null)
            return
        }
        // Stops the player, resets helper state, zeroes the bar and drops any earlier cache
        // listener before a new source is chosen.
        resetPlayer()
        var playPath = url
        // The cache record is keyed by the original page URL, not by the resolved play path.
        val path = SpUtil.getNamed("preview_video_cache").getString(intent.getStringExtra("url"), "")
        // A recorded path is used only if the file still exists. A stale record falls through to
        // streaming, with caching if allowed.
        if(path.isNotEmpty() && FileUtils.isFileExists(path)){
            playPath = cacheService.resolvePlayUrl(path, 0)
        } else if (shouldCacheVideo(playPath)) {
            playPath = paramsHelper.videoUrl
        }
        paramsHelper.pausePlayback()
        val video = PlayableVideo()
        video.sourcePath = playPath
        if (iVideoPlayer.canPlay(video)) {
            iVideoPlayer.play(video)
            // Zoom resize mode applies only when the player's view is a StyledPlayerView;
            // otherwise the view is left as it is.
            vBinding.root.findViewById<View>(R.id.videoExoPlayerView)
                .takeIf { videoView -> videoView is StyledPlayerView }
                ?.let { it as StyledPlayerView }
                ?.setResizeMode(RESIZE_MODE_ZOOM)
        }
    }

    private fun pauseVideo() {
        iVideoPlayer.pause()
    }

    /**
     * With a cached copy present, the parent gate is skipped entirely and the video loads without
     * another loading call.
     */
    private fun checkParentAndPlay() {
        showLoading()
        val path = SpUtil.getNamed("preview_video_cache").getString(intent.getStringExtra("url"), "")
        if(path.isNotEmpty() && FileUtils.isFileExists(path)){
            loadVideo(false)
            return
        }
        // Returns while a gate dialog is already open, so a retry tap doesn't open a second one.
        parentCheckDialog?.takeIf { it.isShowing }?.let {
            return
        }
        parentCheckDialog = ParentCheckDialogHelper.checkParentGate(
            this,
            onCheckPass = ::onParentCheckAllowed,
            onCheckCancel = ::onParentCheckDenied,
        )
    }

    private fun onParentCheckAllowed() {
        // Warns only on a mobile data connection. Playback still goes ahead.
        if (NetworkUtils.isMobilePhoneFlow()) {
            ToastUtil.showLongToast(
                this@PreviewVideoPlayActivity,
                StringUtils.getString(R.string.video_tip_net_traffic)
            )
        }
        loadVideo(false)
    }

    private fun onParentCheckDenied() {
        exitPage()
    }

    private fun startVideo() {
        iVideoPlayer.start()
    }

    private fun resetPlayer() {
        iVideoPlayer.stop()
        paramsHelper.reset()
        // Max, progress and secondary progress all become 0, and the label becomes "00:00", until
        // onPlayerPrepared sets the duration.
        updateProgress(0, 0, 0, "00:00");
        cacheModule.unregisterCacheListener(iVideoCacheListener)
    }

    /**
     * Positions are stored in whole seconds by integer division. For example, 65400 ms at a
     * duration of 120000 ms records 65 of 120.
     */
    private fun saveProgress() {
        memoryRepo.recordMemorySeconds(
            intent.getStringExtra("url") ?: "",
            iVideoPlayer.getCurrentPosition() / 1000,
            iVideoPlayer.getDuration() / 1000,
        )
    }

    /**
     * Runs from each playing callback, but it seeks only while autoPlay is set and clears that
     * flag first, so it happens once per run. For example, a stored 65 seconds seeks to 65000 ms.
     */
    private fun restoreProgress() {
        if (paramsHelper.autoPlay) {
            paramsHelper.autoPlay = false
            val timeSeconds = memoryRepo.getMemorySeconds(intent.getStringExtra("url") ?: "") ?: 0L
            if (timeSeconds > 0) {
                pauseVideo()
                iVideoPlayer.seekTo(timeSeconds * 1000)
                startVideo()
            }
        }
    }

    /**
     * Not shown while the loading overlay is up, so the two spinners never overlap.
     */
    private fun showBuffering() {
        if (isLoadingVisible()) return
        vBinding.flBufferingContainer.isVisible = true
        // The rotation is built once, one full turn every 2000 ms, repeating forever with
        // repeatCount -1. Later calls restart the existing animation.
        if (vBinding.ivBuffering.animation == null) {
            val rotateAnimation = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotateAnimation.duration = 2000L
            rotateAnimation.repeatCount = -1
            rotateAnimation.repeatMode = Animation.RESTART
            vBinding.ivBuffering.startAnimation(rotateAnimation)
        } else {
            vBinding.ivBuffering.animation.apply {
                reset()
                start()
            }
        }
    }

    private fun hideBuffering() {
        vBinding.flBufferingContainer.isGone = true
        vBinding.ivBuffering.animation?.cancel()
    }

    private fun showPlayerContent() {
        vBinding.flLoadingContainer.isGone = true
        vBinding.flErrorContainer.isGone = true
        vBinding.rlControlContainer.isVisible = true
        vBinding.tvErrorMsg.text = ""
    }

    private fun showLoading() {
        vBinding.flLoadingContainer.isVisible = true
        vBinding.flErrorContainer.isGone = true
        hideBuffering()
    }

    /**
     * Pauses first, hides loading and controls, then shows the message for the code through
     * VideoPlayError.
     */
    private fun showError(error: Int, exception: Throwable?) {
        L.d(TAG, "showError:${error}，${exception?.message}")
        pauseVideo()
        val errorMsg = VideoPlayError.getErrorText(vBinding.tvErrorMsg.context, error)
        vBinding.flLoadingContainer.isGone = true
        vBinding.flErrorContainer.isVisible = true
        vBinding.rlControlContainer.isGone = true
        vBinding.tvErrorMsg.text = errorMsg
        // The retry button keeps the error code in its tag.
        vBinding.ivRetry.tag = error
        vBinding.ivRetry.isVisible = true
        vBinding.ivErrorIcon.isGone = true
        // isReported is set only by a retry tap, so only errors after a retry also raise a toast.
        if (paramsHelper.isReported) {
            ToastTips.showLong(errorMsg)
        }
    }

    /**
     * -1 and a single space are "leave unchanged" markers, so callers pass only what they mean to
     * update. For example, updateProgress(progress = 5000) moves only the thumb.
     */
    private fun updateProgress(
        sbMax: Int = -1,
        progress: Int = -1,
        sbSecondProgress: Int = -1,
        tvProgressTime: String = " ",
    ) {
        // Setting max also rewrites the total-time label from the same millisecond value.
        if (sbMax != -1) {
            vBinding.sbProgress.max = sbMax
            vBinding.tvDuration.text = TimeUtil.formatDuration(sbMax.toLong())
        }
        if (progress != -1) {
            vBinding.sbProgress.progress = progress
        }
        if (sbSecondProgress != -1) {
            vBinding.sbProgress.secondaryProgress = sbSecondProgress
        }
        if(tvProgressTime != " "){
            vBinding.tvProgress.text = tvProgressTime
        }
    }

    private fun onBackClick(view: View) {
        exitPage()
    }

    private fun updatePlayIcon(isPlaying: Boolean) {
        if (isPlaying) {
            vBinding.ivPlay.setImageResource(R.drawable.icon_pause)
        } else {
            vBinding.ivPlay.setImageResource(R.drawable.icon_play)
        }
    }

    /**
     * Toggles between pause and resume. In Prepare or Error state a tap does nothing.
     */
    private fun onPlayClick(view: View) {
        iVideoPlayer.also {
            when {
                isPlaying() -> pauseVideo()
                canResume() -> startVideo()
            }
        }
    }

    /**
     * Returns true only after registering the cache listener for this URL, both as URL and as
     * cache key.
     */
    private fun shouldCacheVideo(videoUrl: String?): Boolean {
        if (!Setting.isVideoCacheWhilePlaying()) return false;
        val sdCardAvailSize: Long = try {
            // Bytes are divided down to MiB. A failing size query disables caching.
            SDCardUtils.getSDAvailSize() / 1024 / 1024
        } catch (e: Exception) {
            return false;
        }
        // 200 MiB free or less disables caching; for example, 300 MiB passes on.
        if (sdCardAvailSize <= 200) return false;
        // The cache size limit is raised before the second setting is checked, so it changes even
        // when that check then returns false.
        cacheModule.addMaxCacheSize(cacheService.computeMaxCacheSize())
        if (!Setting.isCanCacheOnSdAvailSize()) return false;

        // Unregistering first keeps the shared listener from being registered twice.
        cacheModule.unregisterCacheListener(iVideoCacheListener);
        cacheModule.registerCacheListener(iVideoCacheListener, videoUrl, videoUrl, false);
        return true;
    }


    /**
     * Marks the run as reported, so later errors also toast, and runs the whole gate-and-load path
     * again.
     */
    private fun onRetryClick(view: View) {
        paramsHelper.isReported = true
        checkParentAndPlay()
    }

    private fun createPlayer(): IVideoPlayer {
        // The block runs with the new player as receiver, which is passed on to configurePlayer.
        return VideoPlayer.create(this, block = { configurePlayer(this) })
    }

    /**
     * Binds a DefaultExoPlayer under a fixed tag after attaching the player to playerContainer in
     * the layout.
     */
    private fun configurePlayer(player: IVideoPlayer) {
        player.attachToContainer(vBinding.playerContainer)
        player.bindPlayback(
            "#DefaultPlayerTag",
            DefaultExoPlayer(this, false)
        )
        bindPlayerListeners(player)
    }

    private fun bindPlayerListeners(player: IVideoPlayer) {
        player.addIdleCallback(listenerTag) { onPlayerStopped() }
        player.addPreparedCallback(listenerTag) { onPlayerPrepared(player) }
        player.addBufferingCallback(listenerTag) { isBuffering -> onBufferingChanged(isBuffering) }
        player.addPlayingCallback(listenerTag) { onPlayingStarted() }
        player.addPausedCallback(listenerTag) { onPlayingPaused() }
        // The completed callback goes to onVideoReady, which reloads the source. So a finished
        // video plays again from the start.
        player.addCompletedCallback(listenerTag) { video -> onVideoReady(video) }
        player.addErrorCallback(listenerTag) { video, errType, errorMsg, originErrType ->
            onPlayerError(video, errType, errorMsg, originErrType)
        }
        player.addStreamProgressCallback(listenerTag) { bufferedPos, totalDuration ->
            onPlayProgress(bufferedPos, totalDuration)
        }
    }

    /**
     * The state is set to Playing first. If the page is not resumed, playback is paused at once
     * and isEnded defers it until onResume.
     */
    private fun onPlayingStarted() {
        paramsHelper.playState = VideoPlayState.Playing;
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            //如果app不在前台
            paramsHelper.isEnded = true;
            pauseVideo();
            return;
        }
        keepScreenOn();
        pauseAudio();
        showPlayerContent();
        updatePlayIcon(true);
        // Restores the saved position only after the UI shows the content.
        restoreProgress();
    }

    private fun onPlayingPaused() {
        // showError pauses the player. If a paused callback follows, this guard keeps it from
        // overwriting Error with Pause.
        if (isErrorVisible()) return
        paramsHelper.playState = VideoPlayState.Pause;
        allowScreenOff()
        updatePlayIcon(false);
    }

    private fun onVideoReady(video: PlayableVideo){
        loadVideo(true)
    }

    private fun onPlayerError(
        video: PlayableVideo?,
        errType: Int,
        errorMsg: String?,
        originErrType: Int
    ) {
        paramsHelper.playState = VideoPlayState.Error;
        updatePlayIcon(false)
        val exception = Exception("errType:${errType},originErrType:${originErrType},errorMsg:${errorMsg}")
        // Error 103 is chosen when there is no network connection and 102 otherwise. The raw
        // player codes go only into the logged exception.
        if (!NetworkUtils.isConnected(BaseApp.appContext)) {
            showError(103, exception);
        } else {
            showError(102, exception);
        }
    }

    private fun onPlayProgress(bufferedPos: Long, totalDuration: Long) {
        // Skips stream updates while the bar is pressed, so playback doesn't pull the thumb away
        // during a drag.
        if (vBinding.sbProgress.isPressed) return
        // The first callback value drives the primary progress, and thus the elapsed label through
        // onProgressChanged.
        updateProgress(progress = bufferedPos.toInt(), tvProgressTime = " ")
    }

    private fun onPlayerStopped() {
        updatePlayIcon(false)
    }

    /**
     * Sets the bar's range to the duration in milliseconds. If a cached file for the page URL
     * exists, the secondary bar is shown full at once.
     */
    private fun onPlayerPrepared(player: IVideoPlayer) {
        paramsHelper.playState = VideoPlayState.Prepare;
        updateProgress(player.getDuration().toInt(), 0, 0, "00:00");
        val path = SpUtil.getNamed("preview_video_cache").getString(intent.getStringExtra("url"), "")
        if(FileUtils.isFileExists(path)){
            updateProgress(sbSecondProgress = player.getDuration().toInt(), tvProgressTime = " ")
        }
    }

    private fun onBufferingChanged(isBuffering: Boolean){
        if (isBuffering) {
            showBuffering();
        } else {
            hideBuffering();
        }
    }

    /**
     * The transition finish is used only when the page was opened with the animation flag.
     */
    private fun exitPage() {
        if (useAnimation) {
            finishAfterTransition()
        } else {
            finish()
        }
    }

    /**
     * Tints the third layer of the progress drawable with the skin's primary color and loads a
     * skinned 25 dp thumb asynchronously.
     */
    private fun initView() {
        (vBinding.sbProgress.progressDrawable as? LayerDrawable)?.getDrawable(2)
            ?.colorFilter = PorterDuffColorFilter(
            SkinCompatImpl.getPrimaryColor().parseColorQuietly(), PorterDuff.Mode.SRC_ATOP
        )
        SkinCompatImpl.loadSkinDrawable(
            "icon_video_progress_thumb",
            R.drawable.icon_video_progress_indicator,
            25.dpToPx()
        ) { drawable -> applyProgressThumb(vBinding, drawable) }
        setAsToolbar(vBinding.flToolbar)
        // The container starts invisible and fades in over 300 ms after a 350 ms delay, while the
        // transition image covers the gap.
        if (useAnimation) {
            vBinding.flContainer.alpha = 0f
            val alpha = ObjectAnimator.ofFloat(vBinding.flContainer, "alpha", 0f, 1f)
            alpha.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    vBinding.flContainer.alpha = 1f
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // Swapping names when the fade starts makes the container, not the image, the
                    // shared element on return.
                    vBinding.ivImageTransition.transitionName = ""
                    vBinding.flContainer.transitionName = "imageTransition"
                }
            })
            alpha.startDelay = 350
            alpha.duration = 300
            alpha.start()
        }
    }

    /**
     * Also accepts null, which leaves the seek bar with no thumb.
     */
    private fun applyProgressThumb(binding: ActivityVideoPlayPreviewBinding, drawable: Drawable?) {
        binding.sbProgress.thumb = drawable
    }
}
