/*
 * Runs a full-screen online video screen: a playlist beside one player window that moves between a
 * big and a small slot. `launch` puts the theme, product info and source page in static fields and
 * the rest in intent extras, and `onCreate` copies both into `VideoOlViewModel` before it builds
 * the views, the player and the observers. Player callbacks are turned into `playState` values on
 * the view model. Observers of that state, of the login flag, of the current media, of the
 * requested index and of the window mode then drive the overlays, the control bar, the list
 * selection and the window position. `checkUnlockRequired` runs before any `playState` is handled
 * and can take over the screen with the unlock overlay.
 */
package com.ralbetec.android.protocolagent.video.ol

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralbetec.android.gameengine.base.GameProductInfoBean
import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper
import com.ralbetec.android.gameengine.base.route.VideoThemeBean
import com.ralbetec.android.gameprotocol.GameProtocolManager
import com.ralbetec.android.protocolagent.R
import com.ralbetec.android.protocolagent.video.BaseVideoActivity
import com.ralbetec.android.protocolagent.video.widget.BBVideoErrorLayout
import com.ralbetec.android.protocolagent.video.widget.BBVideoLoadingLayout
import com.ralbetec.android.protocolagent.video.widget.ControlBarLayout
import com.ralbetec.android.util.PhoneOrPadCheckUtils
import com.ralbetec.android.util.VirtualKeyUtil
import com.ralbetec.android.videoplayer.core.IVideoPlayer
import com.ralbetec.android.videoplayer.core.VideoPlayer
import com.ralbetec.android.videoplayer.core.manager.LoggerManager
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo
import com.ralbetec.android.videoplayer.exoplayer.DefaultExoPlayer

abstract class BaseVideoOlActivity : BaseVideoActivity() {
    companion object {
        /**
         * These three are static, so each `launch` overwrites them for every instance, and they
         * are back at their defaults if the process is recreated.
         */
        private var videoTheme: VideoThemeBean? = null
        private var gameProductInfo: GameProductInfoBean? = null
        private var fromPage: String = ""
        
        @JvmStatic
        fun toActivity(activity: Activity, data: VideoOlData) {
            launch(activity, data)
        }

        fun launch(activity: Activity, data: VideoOlData) {
            fromPage = data.fromPage ?: ""
            videoTheme = data.themeBean
            gameProductInfo = data.productInfo
            // Always starts `VideoOlActivity`, whichever subclass calls this. With
            // `FLAG_ACTIVITY_SINGLE_TOP`, an instance already at the top of the task gets the
            // intent instead of a new one being created.
            val intent = Intent(activity, VideoOlActivity::class.java)
            intent.putExtra("IS_JUDGE_MEMBERS", data.judgeMembers)
            intent.putExtra("SELECT_VIDEO_ID", data.selectedVideoId)
            intent.putExtra("START_INDEX", data.startIndex)
            intent.putExtra("ALBUM_ID", data.albumId)
            intent.putExtra("IS_NEED_REQUEST_VIDEO_LIST", data.needRequestVideoList)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
        }
    }

    /**
     * Key under which every player callback is registered, made unique per instance from the class
     * name plus the elapsed-realtime milliseconds.
     */
    private val instanceTag = javaClass.simpleName + SystemClock.elapsedRealtime()
    private var adapter: VideoOlAdapter? = null

    /**
     * Lazy, so the ViewModel is first fetched in `initData`, after `super.onCreate`.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(VideoOlViewModel::class.java)
    }

    private lateinit var errorLayout: BBVideoErrorLayout
    private lateinit var unlockLayout: View
    private lateinit var loadingLayout: BBVideoLoadingLayout
    var iVideoPlayer: IVideoPlayer? = null

    private lateinit var videoWindowLayout: ViewGroup
    private lateinit var controlBarLayout: ControlBarLayout
    private lateinit var videoContainer: ViewGroup
    private lateinit var videoListView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var windowLayout: View
    private lateinit var smallLayout: View
    private lateinit var bigLayout: View
    private lateinit var titleView: TextView

    /**
     * Set when a video completes and cleared when playback starts; while it is set, the play
     * button calls `playNext` instead of `start`.
     */
    private var autoSwitching = false
    /**
     * Records that the unlock overlay was shown, so that hiding it replays the current index once.
     */
    private var unlockShown = false// 没权限时是否显示过蒙层 用于控制逻辑
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posted 5000 ms after the control bar is shown or the small window is entered; when it runs
     * while the player is playing, it asks the view model to pause.
     */
    private val hideControlsRunnable = Runnable {
        if (iVideoPlayer?.isPlaying() == true) {
            viewModel.pause()
        }
    }

    // -----------------导航----------------
    private fun playIndex(newIndex: Int) {
        viewModel.playVideoAt(newIndex)
    }

    private fun toggleControls() {
        // Taps on the video window do nothing while the loading, error or unlock overlay is
        // visible.
        if (loadingLayout.visibility == View.VISIBLE) return
        if (errorLayout.isLayoutShown()) return
        if (unlockLayout.visibility == View.VISIBLE) return
        if (viewModel.isPlaying()) {
            viewModel.pause()
        } else {
            viewModel.play()
        }
    }

    private fun bindPlayerCallbacks() {
        // Needs `iVideoPlayer` to exist, so it is called only after `VideoPlayer.create` in
        // `initPlayer`.
        val player = iVideoPlayer ?: return
        player.addIdleCallback(instanceTag) { onPlayerBuffering() }
        player.addPlayingCallback(instanceTag) { onPlayerStart() }
        player.addPausedCallback(instanceTag) { onPlayerPause() }
        player.addErrorCallback(instanceTag) { video, code, msg, extra ->
            onPlayerError(video, code, msg, extra)
        }
        player.addCompletedCallback(instanceTag) { video -> onPlayerCompletion(video) }
    }

    private fun onPlayerBuffering() {
        // An idle or buffering event must not replace an error state; otherwise the error overlay
        // would turn into the loading spinner.
        if (viewModel.playState.value is PlayState.PlayError) return
        viewModel.playState.value = PlayState.PlayLoading
    }

    /**
     * 播放器开始播
     */
    private fun onPlayerStart() {
        // Starting playback ends any auto-switch and moves the confirmed index to the requested
        // one before the control bar is refreshed.
        autoSwitching = false
        viewModel.syncRequestedIndex()
        viewModel.playState.value = PlayState.PlayStart
        showControlBar()
    }

    /**
     * 播放器暂停时
     */
    private fun onPlayerPause() {
        viewModel.playState.value = PlayState.PlayPause
        hideControlBar()
    }

    /**
     * 播放器报错
     */
    private fun onPlayerError(video: PlayableVideo?, code: Int, msg: String?, paramse: Int) {
        // Turns a player failure into `PlayError`, with the message behind a fixed prefix and the
        // numeric code as a string.
        viewModel.playState.value = PlayState.PlayError("播放器异常:${msg}", code.toString())
    }

    /**
     * 播完后处理
     */
    private fun onPlayerCompletion(video: PlayableVideo) {
        // Wraps to the start of the list. Example: with 5 items, index 4 gives 4+1 == 5, so index
        // 0 plays; index 2 plays 3. With no list the same index is replayed, and a null current
        // index counts as 0.
        autoSwitching = true
        val newIndex = (viewModel.currentIndex.value ?: 0)
        val list = viewModel.videoListLive.value
        if (list != null) {
            //播放最后一个的时候，继续播放第一个
            if (newIndex + 1 == list.size) {
                playIndex(0)
            } else {
                playIndex(newIndex + 1)
            }
        } else {
            playIndex(newIndex)
        }
    }

    /**
     * 获取大窗口布局在屏幕上的y点
     */
    private fun getBigTopY(): Int {
        // Screen coordinates of the big slot act as the origin when the small window is
        // positioned.
        val location = IntArray(2)
        bigLayout.getLocationOnScreen(location)
        return location[1]
    }

    /**
     * 获取大窗口布局在屏幕上的x点
     */
    private fun getBigLeftX(): Int {
        val location = IntArray(2)
        bigLayout.getLocationOnScreen(location)
        return location[0]
    }

    /**
     * 隐藏虚拟按键
     */
    private fun hideSystemUi() {
        // Immersive sticky full screen; it is reapplied in `onResume` and on every system UI
        // visibility change.
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        VirtualKeyUtil.hideVirtualKey(decorView)
    }

    private fun observeViewModel() {
        // A change in the login requirement updates the adapter's VIP marking and checks the
        // unlock overlay again.
        viewModel.loginRequired.observe(this) { isLoginRequired ->
            adapter?.setNeedJudgeVip(isLoginRequired)
            checkUnlockRequired()
        }

        // Each emission builds a new adapter and layout manager; `layoutManager` is first assigned
        // here.
        viewModel.videoListLive.observe(this) { list ->
            setupVideoList(list, viewModel.loginRequired.value ?: false)
        }

        // The player is handed the video only when the view model publishes a non-null one.
        viewModel.playableVideo.observe(this) { video ->
            if (video != null) {
                iVideoPlayer?.canPlay(video)
                iVideoPlayer?.play(video)
            }
        }

        // A new media item updates the title and may show or clear the unlock overlay.
        viewModel.currentMediaInfo.observe(this) {
            titleView.text = it.fieldData.name
            checkUnlockRequired()
        }

        // If the unlock overlay took over, no other overlay or control bar change happens for this
        // state.
        viewModel.playState.observe(this) { playState ->
            if (checkUnlockRequired()) return@observe

            when (playState) {
                is PlayState.PlayStart, is PlayState.PlayPause -> {
                    loadingLayout.hideLayout()
                    errorLayout.hideLayout()
                    // Reads the current value again, so the bar is shown only if the state is
                    // still start or pause.
                    when (viewModel.playState.value) {
                        is PlayState.PlayStart, is PlayState.PlayPause -> {
                            controlBarLayout.visibility = View.VISIBLE
                        }
                        else ->{}
                    }
                }
                is PlayState.PlayLoading -> {
                    errorLayout.hideLayout()
                    controlBarLayout.visibility = View.GONE
                    loadingLayout.showLayout()
                }
                is PlayState.PlayError -> {
                    // On error the order is: hide the loading view and bar, call
                    // `viewModel.play()`, pause the player, then show the error overlay.
                    loadingLayout.hideLayout()
                    controlBarLayout.visibility = View.GONE
                    viewModel.play()
                    iVideoPlayer?.pause()
                    errorLayout.showLayout()
                }
                else -> {}
            }
        }

        // 选中与滚动
        viewModel.requestedIndex.observe(this) { newIndex ->
            adapter?.setSelectedPosition(newIndex)
            layoutManager.scrollToPositionWithOffset(newIndex, 0)
        }

        // 大小窗口切换
        viewModel.playbackState.observe(this) { playbackState ->
            when (playbackState) {
                // 0 is the big window: it is positioned after layout via `post` so its size is
                // measured, and any pending auto-pause is cancelled.
                0 -> {// 大窗口
                    bigLayout.post {positionWindowBig()}
                    handler.removeCallbacks(hideControlsRunnable)
                }
                // 1 is the small window: the bar is shown if playing has started, the window moves
                // after layout, and the 5 s auto-pause is rescheduled only while the player is
                // playing.
                1 -> {// 小窗口
                    if (viewModel.playState.value is PlayState.PlayStart) {
                        controlBarLayout.visibility = View.VISIBLE
                    }
                    smallLayout.post { positionWindowSmall() }
                    when (iVideoPlayer?.isPlaying()) {
                        true ->{
                            handler.removeCallbacks(hideControlsRunnable)
                            handler.postDelayed(hideControlsRunnable, 5000L)
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 大窗口展示
     */
    private fun positionWindowBig() {
        val location = IntArray(2)
        bigLayout.getLocationOnScreen(location)
        // Takes the big slot's size and sets x/y to 0,0 in the window's parent, and hides the
        // small-slot frame.
        val layoutParams = videoWindowLayout.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = bigLayout.width
        layoutParams.height = bigLayout.height
        videoWindowLayout.x = 0F
        videoWindowLayout.y = 0F
        videoWindowLayout.layoutParams = layoutParams
        windowLayout.visibility = View.INVISIBLE
    }

    /**
     * 播放小窗口
     */
    private fun positionWindowSmall() {
        val location = IntArray(2)
        smallLayout.getLocationOnScreen(location)
        // Offset of the small slot from the big slot. Example: small at (40, 900) and big at (0,
        // 100) give x=40, y=800.
        val left = (location[0] - getBigLeftX())
        val top = (location[1] - getBigTopY())
        val layoutParams = videoWindowLayout.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = smallLayout.width
        layoutParams.height = smallLayout.height
        videoWindowLayout.x = left.toFloat()
        videoWindowLayout.y = top.toFloat()
        videoWindowLayout.layoutParams = layoutParams
        windowLayout.visibility = View.VISIBLE
    }

    private fun initPlayer() {
        // Any earlier player is released before a new one is made, so callbacks are not doubled.
        iVideoPlayer?.release()

        val engine: IGameEngine? = BBGameEngineHelper.getGameEngine()
        // Player logging is enabled only when a game engine exists and reports debug mode.
        LoggerManager.setEnabled(engine != null && engine.isDebugMode())

        iVideoPlayer = VideoPlayer.create(this) {
            attachToContainer(videoContainer)
            bindPlayback("#DefaultPlayerTag", DefaultExoPlayer(this@BaseVideoOlActivity, false))
        }
        bindPlayerCallbacks()
    }

    private fun initControlBar() {
        // The seek bar seeks the player to the progress value, and the bar reads its position from
        // the player (0 with no player).
        controlBarLayout = findViewById(R.id.layoutControlBar)!!
        controlBarLayout.setPlayClickListener { v -> onPlayButtonClick(v) }
        controlBarLayout.apply {
            setCallback(object : ControlBarLayout.Callback {
                override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                    iVideoPlayer?.seekTo(progress.toLong())
                }

                override fun getPosition(): Long {
                    return iVideoPlayer?.getCurrentPosition() ?: 0L
                }
            })
            stopProgressTask()
        }
    }

    private fun onPlayButtonClick(v: View) {
        // A playing player is paused directly; otherwise nothing happens with no player,
        // `playNext` runs after a completion, and plain `start` runs in all other cases.
        val player = iVideoPlayer
        if (player?.isPlaying() == true) {
            player.pause()
            return
        }

        when {
            iVideoPlayer == null -> {}
            autoSwitching -> viewModel.playNext()
            else -> startPlayback()
        }
    }

    private fun setupVideoList(dataList: List<MediaInfo>, isJudgeMembers: Boolean) {
        adapter = VideoOlAdapter(
            dataList,
            isJudgeMembers,
            videoTheme
        ) { newSelectIndex,_ ->
            if (viewModel.currentIndex.value != newSelectIndex) {
                playIndex(newSelectIndex)
            }
        }
        layoutManager = LinearLayoutManager(this)
        videoListView.layoutManager = layoutManager
        videoListView.adapter = adapter
    }

    /**
     * 播放错误
     */
    private fun onErrorViewClick(v: View) {
        // Tapping the error overlay asks the view model to resume.
        viewModel.resumePlayback()
    }

    /**
     * 播放中
     */
    private fun onLoadingClick(v: View) {
        viewModel.play()

    }

    /**
     * 未解锁
     */
    private fun onUnlockClick(v: View) {
        // Pauses the player and bar before routing to the member center. `onResume` later calls
        // `updateLoginRequired`, which can clear the overlay through the `loginRequired` observer.
        iVideoPlayer?.pause()
        controlBarLayout.pause()
        GameProtocolManager.getInstance().accountRouteService?.toMemberCenter("子包内在线视频")
        viewModel.play()
    }

    /**
     * 视频小窗口
     */
    private fun onVideoWindowClick(v: View) {
        toggleControls()
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onSystemUiVisibilityChanged(visibility: Int) {
        hideSystemUi()
    }

    /**
     * 开始播放
     */
    private fun startPlayback() {
        viewModel
        // Resumes the existing player without changing the video.
        iVideoPlayer?.start()
    }

    private fun getLayoutId(): Int {
        // Chooses the tablet layout when `isPad()` is true and the phone layout otherwise.
        return if (PhoneOrPadCheckUtils.isPad()) R.layout.activity_videool_hd else R.layout.activity_videool
    }

    /**
     * 展示进度条
     */
    private fun showControlBar() {
        // The bar is given duration and position each time; it is made visible, and the 5 s
        // auto-pause is set, only when the view model reports playing.
        iVideoPlayer?.let { player ->
            controlBarLayout.play(player.getDuration(), player.getCurrentPosition())
            if (viewModel.isPlaying()) {
                controlBarLayout.visibility = View.VISIBLE
                handler.removeCallbacks(hideControlsRunnable)
                handler.postDelayed(hideControlsRunnable, 5000L)
            }
        }
    }

    /**
     * 隐藏进度条
     */
    private fun hideControlBar() {
        // Stops the bar's progress and cancels auto-pause, but leaves the bar's visibility
        // unchanged.
        handler.removeCallbacks(hideControlsRunnable)
        controlBarLayout.pause()
    }

    private fun initData() {
        // Copies the extras and static fields into the view model; `fromPage` is stored in
        // `responseJson`, and a missing start index is -1. Loading starts before the observers are
        // attached, and LiveData still delivers the latest value when they attach.
        val intent = intent
        if (intent != null) {
            viewModel.productInfo = gameProductInfo
            viewModel.pendingId = intent.getStringExtra("SELECT_VIDEO_ID") ?: ""
            viewModel.responseJson = fromPage
            viewModel.needLogin = intent.getBooleanExtra("IS_JUDGE_MEMBERS",false)
            viewModel.initialIndex = intent.getIntExtra("START_INDEX", -1)
            viewModel.videoId = intent.getStringExtra("ALBUM_ID") ?: ""
            viewModel.isUseNetwork = intent.getBooleanExtra("IS_NEED_REQUEST_VIDEO_LIST", false)
            viewModel.updateLoginRequired()
            viewModel.loadVideoList()
        }
    }

    private fun initView() {
        // Views required in both layouts are read with `!!`; the unlock button, back button and
        // background may be missing and are read with `?.`.
        videoContainer = findViewById(R.id.container)!!
        windowLayout = findViewById(R.id.relWindow)!!
        smallLayout = findViewById(R.id.relSmall)!!
        bigLayout = findViewById(R.id.relBig)!!
        videoListView = findViewById(R.id.rvVideoList)!!
        // 播放错误时刷新
        errorLayout = findViewById(R.id.errorView)!!
        errorLayout.setOnClickListener { v -> onErrorViewClick(v) }
        //初始化加载界面
        loadingLayout = findViewById(R.id.layLoading)!!
        loadingLayout.setOnClickListener { v -> onLoadingClick(v) }
        //未解锁界面
        unlockLayout = findViewById(R.id.lay_unlock)!!
        findViewById<View>(R.id.lin_unlock)?.setOnClickListener { v -> onUnlockClick(v) }
        videoWindowLayout = findViewById(R.id.layoutVideoWindow)!!
        videoWindowLayout.setOnClickListener { v -> onVideoWindowClick(v) }
        titleView = findViewById(R.id.tvTitle)!!
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener { v -> onBackClick(v) }
        val bgImageV: ImageView? = findViewById(R.id.ivBg)
        if (bgImageV != null) {
            // The background image is loaded only when the theme has a non-empty `bgPath`.
            if ((videoTheme?.bgPath?.length ?: 0) > 0) {
                Glide.with(this)
                    .load(videoTheme?.bgPath)
                    .into(bgImageV)
            }
        }
        // The player needs `videoContainer`, and the control bar callbacks use the player, hence
        // this order.
        initPlayer()
        initControlBar()
    }

    private fun checkUnlockRequired(): Boolean {
        val media = viewModel.currentMediaInfo.value
        val isLoginRequired = viewModel.loginRequired.value == true

        // Example: login required and a paid item show the overlay, pause everything and return
        // true; a free item or no login requirement hides it and returns false.
        if (isLoginRequired && media != null && media.isPaid) {
            unlockShown = true
            unlockLayout.visibility = View.VISIBLE
            loadingLayout.hideLayout()
            errorLayout.hideLayout()
            controlBarLayout.visibility = View.GONE
            iVideoPlayer?.pause()
            controlBarLayout.pause()
            handler.removeCallbacks(hideControlsRunnable)
            viewModel.play()

            return true
        }
        unlockLayout.visibility = View.GONE
        // Replays the current index once after the overlay is dismissed, because it paused the
        // player.
        if (unlockShown) {
            unlockShown = false
            viewModel.currentIndex.value?.let { playIndex(it) }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view and views must exist before the observers run, since the observers
        // touch `lateinit` views.
        setContentView(getLayoutId())
        hideSystemUi()

        initData()
        initView()
        observeViewModel()
        window.decorView
            .setOnSystemUiVisibilityChangeListener { v -> onSystemUiVisibilityChanged(v) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the view model about the exit before the player is released.
        viewModel.notifyVideoExit()
        iVideoPlayer?.release()
    }

    /**
     * Remembers whether the player was playing when the screen paused, so `onResume` restarts only
     * in that case.
     */
    private var wasPlayingOnPause = false

    override fun onPause() {
        super.onPause()
        val player = iVideoPlayer
        if (player != null && player.isPlaying()) {
            wasPlayingOnPause = true
            player.pause()
        } else {
            wasPlayingOnPause = false
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        if (wasPlayingOnPause) {
            iVideoPlayer?.start()
        }
        // Checks the login state again on return, for example after a visit to the member center.
        viewModel.updateLoginRequired()
    }

    /**
     * Launch parameters; member checking defaults to on, the start index to -1 and the album id to
     * empty.
     */
    class VideoOlData {
        var selectedVideoId: String? = null
        var fromPage: String? = null
        var themeBean: VideoThemeBean? = null
        var productInfo: GameProductInfoBean? = null
        var needRequestVideoList: Boolean = false
        var judgeMembers: Boolean = true
        var startIndex = -1
        var albumId: String = ""
    }
}
