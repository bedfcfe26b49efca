/*
 * Plays one full-screen video over the game container, shows optional left, right, pause and
 * catalogue buttons, and reports how the video ended as one status string. The companion show()
 * adds the fragment with its paths in the arguments, and onCreate reads them and subscribes to two
 * RxBus events. onViewCreated then binds views, loads images, wires listeners, creates the player
 * and starts playback, either from a direct path or from a URL returned by
 * FullScreenVideoQueueManager. Player callbacks switch the loading and error layers. Completion, a
 * button click or an external close event sends the result through OldGameCallbackManager and
 * removes the fragment, and the finished flag lets only the first of these through.
 */
package com.ralbetec.android.protocolagent.video.pinyin

import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.ralbetec.android.base.util.L
import com.ralbetec.android.gameengine.base.OldGameCallbackManager
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper
import com.ralbetec.android.gameprotocol.GameProtocolManager
import com.ralbetec.android.gameprotocol.RxBus
import com.ralbetec.android.protocolagent.R
import com.ralbetec.android.protocolagent.utils.AssetsUtil
import com.ralbetec.android.protocolagent.utils.BitmapUtil
import com.jalnoren.color.utils.ClickUtils as ClickUtil
import com.ralbetec.android.protocolagent.video.fullscreen.FullScreenVideoQueueManager
import com.ralbetec.android.util.PhoneOrPadCheckUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.android.videoplayer.core.IVideoPlayer
import com.ralbetec.android.videoplayer.core.VideoPlayer
import com.ralbetec.android.videoplayer.core.manager.LoggerManager
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo
import com.ralbetec.android.videoplayer.exoplayer.DefaultExoPlayer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 全屏拼音视频播放器 Fragment 完成视频播放、控制栏交互与状态回调处理
 */
class PinyinFullScreenVideoFragment : Fragment(), View.OnKeyListener {
    /**
     * Stays null until initPlayer runs with a context, and every call on it is null-safe, so
     * lifecycle callbacks before that point do nothing.
     */
    private var videoPlayer: IVideoPlayer? = null

    // RxBus 订阅关系
    private lateinit var scenePauseObservable: Observable<Boolean>
    /**
     * Kept so onDestroy can dispose the delayed pause-and-close chain, which would otherwise still
     * run its timers against a destroyed fragment.
     */
    private var scenePauseDisposable: Disposable? = null
    private lateinit var controlViewStatusObservable: Observable<Boolean>
    private var controlStatusDisposable: Disposable? = null

    /**
     * Read from the arguments with a default of 0 and written back in onSaveInstanceState.
     */
    private var btnStyle: Int = 0

    // 各个 View
    private lateinit var playerContainer: ViewGroup
    private var leftBtnContainer: FrameLayout? = null
    private var rightBtnContainer: FrameLayout? = null
    private var leftBtnImage: ImageView? = null
    private var rightBtnImage: ImageView? = null
    private var pauseBtnImage: ImageView? = null
    private var catalogueImage: ImageView? = null
    private var firstFrameImage: ImageView? = null
    private var loadingImage: ImageView? = null
    private var loadingLayout: RelativeLayout? = null
    private var loadingAnimation: AnimationDrawable? = null
    private var errorLayout: RelativeLayout? = null
    private var errorText: TextView? = null
    private var errorButton: View? = null

    // 参数
    private var requestList: Boolean = false
    private var appKey: String? = null
    private var category: String? = null
    private var videoPath: String? = null
    private var leftBtnPath: String? = null
    private var rightBtnPath: String? = null
    private var pauseBtnPath: String? = null
    private var cataloguePath: String? = null

    // 逻辑
    private var queueManager: FullScreenVideoQueueManager? = null
    /**
     * Set by finishWithStatus and finishWithDelay before they report, so a second ending (for
     * example a click arriving after completion) returns early and the result callback goes out at
     * most once.
     */
    private var finished = false
    /**
     * False on first start, so loading is not shown then; it only becomes true after the error
     * button's retry, and from then on onLoading and the idle callback show the loading layer.
     */
    private var playRequested = false
    /**
     * The elapsedRealtime suffix gives each instance its own key for the player callbacks, for
     * example "PinyinFullScreenVideoFragment123456".
     */
    private val tag: String =
        PinyinFullScreenVideoFragment::class.java.simpleName + SystemClock.elapsedRealtime()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // An external close runs in steps: after 50 ms the player pauses, and 200 ms later
        // finishWithDelay reports status "3". Its own 500 ms delay means the fragment is removed
        // about 750 ms after the event.
        scenePauseObservable = RxBus.getInstance()
            .register("RX_SCENE_PAUSE_CLOSE_VIDEO_PLAY", Boolean::class.java)
        // delay emits on a background scheduler, which is why observeOn(mainThread) follows each
        // delay before touching the player or views.
        scenePauseDisposable = scenePauseObservable
            .delay(50, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                videoPlayer?.pause()
            }
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                finishWithDelay()
            }


        // The Boolean carried by this event is ignored: any value shows the four controls after
        // 300 ms.
        controlViewStatusObservable = RxBus.getInstance()
            .register("RX_VIDEO_SCENE_PAUSE_STATUS", Boolean::class.java)
        controlStatusDisposable = controlViewStatusObservable
            .delay(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // 显示控制按钮
                setControlsVisible(true)
            }

        // A restored state bundle takes precedence over the original arguments, and both are
        // parsed with the same keys.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState)
        } else {
            readArguments(arguments)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        loadImages()
        bindClickListeners()
        // playerContainer is lateinit and initPlayer attaches the player to it, so bindViews must
        // run first.
        initPlayer()
        startPlayback()
        // The animation drawable is fetched after startPlayback. On the first start playRequested
        // is false, so nothing needs the animation before this line.
        initLoadingAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the player on every return to the foreground, paired with the pause in onPause.
        videoPlayer?.start()
    }

    override fun onPause() {
        super.onPause()
        videoPlayer?.pause()
    }

    override fun onDestroy() {
        // The player is stopped and released before the RxBus streams are dropped.
        videoPlayer?.apply {
            stop()
            release()
        }
        // Each stream is unregistered from RxBus and then disposed; the field is cleared only if
        // it was not already disposed.
        RxBus.getInstance().unregister("RX_SCENE_PAUSE_CLOSE_VIDEO_PLAY", scenePauseObservable)
        scenePauseDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                scenePauseDisposable = null
            }
        }
        RxBus.getInstance().unregister("RX_VIDEO_SCENE_PAUSE_STATUS", controlViewStatusObservable)
        controlStatusDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                controlStatusDisposable = null
            }
        }
        super.onDestroy()

    }

    /**
     * 根据参数加载图片资源
     */
    private fun loadImages() {
        // The left and right images are shown whenever a path is given. The pause and catalogue
        // images also need AssetsUtil.assetExists to return true for the path with its first
        // "assets/" removed.
        if (!leftBtnPath.isNullOrEmpty() && leftBtnImage != null) {
            leftBtnImage?.setImageBitmap(loadBitmap(leftBtnPath!!))
            leftBtnImage?.visibility = View.VISIBLE
        }
        if (!rightBtnPath.isNullOrEmpty() && rightBtnImage != null) {
            rightBtnImage?.setImageBitmap(loadBitmap(rightBtnPath!!))
            rightBtnImage?.visibility = View.VISIBLE
        }
        if (pauseBtnImage != null && !pauseBtnPath.isNullOrEmpty() && AssetsUtil.assetExists(requireContext(), pauseBtnPath?.replaceFirst("assets/".toRegex(), ""))) {
            pauseBtnImage?.setImageBitmap(loadBitmap(pauseBtnPath!!))
            pauseBtnImage?.visibility = View.VISIBLE
        }
        if (catalogueImage != null && !cataloguePath.isNullOrEmpty() && AssetsUtil.assetExists(requireContext(), cataloguePath?.replaceFirst("assets/".toRegex(), ""))) {
            catalogueImage?.setImageBitmap(loadBitmap(cataloguePath!!))
            catalogueImage?.visibility = View.VISIBLE
        }
    }

    private fun loadBitmap(path: String): Bitmap? {
        // A path such as "assets/btn/left.png" is decoded from the app assets as "btn/left.png";
        // any other path is passed unchanged to the sampled file decoder.
        return if (path.startsWith("assets/")) {
            BitmapUtil.decodeAssetBitmap(
                requireContext(),
                path.replaceFirst("assets/".toRegex(), "")
            )
        } else {
            BitmapUtil.decodeSampledFileBitmap(path)
        }
    }

    /**
     * 设置控件可见性
     */
    private fun setVisibilitySafe(view: View?, visibility: Int) {
        // A null view is skipped, so controls missing from the current layout are simply ignored.
        view?.visibility = visibility
    }

    /**
     * 读取参数并初始化队列管理
     */
    private fun readArguments(arguments: Bundle?) {
        // A null bundle leaves every field at its default, which includes requestList = false.
        arguments?.let {
            requestList = it.getBoolean(ARGUMENT_REQUEST_LIST)
            appKey = it.getString(ARGUMENT_APP_KEY)
            category = it.getString(ARGUMENT_CATEGORY)
            videoPath = it.getString(ARGUMENT_VIDEO_PATH)
            leftBtnPath = it.getString(ARGUMENT_LEFT_BTN_PATH)
            rightBtnPath = it.getString(ARGUMENT_RIGHT_BTN_PATH)
            btnStyle = it.getInt(ARGUMENT_BTN_STYLE, 0)
            pauseBtnPath = it.getString(ARGUMENT_PAUSE_BTN_PATH)
            cataloguePath = it.getString(ARGUMENT_CATALOGUE_PATH)
        }
        // The queue manager exists only in list mode; startPlayback then calls it through a
        // null-safe call.
        if (requestList) {
            queueManager = FullScreenVideoQueueManager()
        }
    }

    /**
     * 初始化播放器实例并注册回调
     */
    private fun initPlayer() {
        // Releases any earlier instance before a new one replaces it.
        videoPlayer?.release()
        val gameEngine = BBGameEngineHelper.getGameEngine()
        // Player logging is on only when a game engine exists and is in debug mode.
        LoggerManager.setEnabled(gameEngine != null && gameEngine.isDebugMode)
        // Without a context no player is created and no callbacks are registered.
        val ctx = context ?: return
        videoPlayer = VideoPlayer.create(ctx) {
            attachToContainer(playerContainer)
            bindPlayback("#DefaultPlayerTag", DefaultExoPlayer(ctx, false))
        }
        registerPlayerCallbacks()
    }

    /**
     * 注册播放器状态回调
     */
    private fun registerPlayerCallbacks() {
        videoPlayer?.apply {
            // The idle state maps to onPlayerStarted, playing to onPlayerReady, error to
            // onPlayerError and completed to onPlayerCompleted, all keyed by this instance's tag.
            addIdleCallback(tag) { onPlayerStarted() }
            addPlayingCallback(tag) { onPlayerReady() }
            addErrorCallback(tag) { video, errorCode, message, extra ->
                onPlayerError(video, errorCode, message, extra)
            }
            addCompletedCallback(tag) { video -> onPlayerCompleted(video) }
        }
    }

    /**
     * 触发播放流程 根据是否有素材列表执行不同播放
     */
    private fun startPlayback() {
        // Nothing is requested without a player, which also keeps the error button's retry from
        // acting before initPlayer succeeds.
        videoPlayer ?: return
        if (requestList) {
            // In list mode the URL comes from the queue manager. An empty result shows the error
            // layer, so the left and right buttons then report "-1" and "-2"; a non-empty result
            // hides the error layer and plays.
            queueManager?.requestMaterials(appKey, category, object : FullScreenVideoQueueManager.Callback {
                override fun onLoading() {
                    loadingLayout?.let { layout -> if (playRequested) layout.visibility = View.VISIBLE }
                    loadingAnimation?.let { anim -> if (playRequested) anim.start() }
                }
                override fun onResult(url: String) {
                    if (TextUtils.isEmpty(url)) {
                        errorLayout?.visibility = View.VISIBLE
                    } else {
                        errorLayout?.visibility = View.GONE
                        playVideo(url)
                    }
                }
            })
            // Returning here means videoPath is never used in list mode.
            return
        }
        // A null videoPath plays nothing and leaves all layers as the layout set them.
        videoPath?.let { originalPath ->
            var playUrl = originalPath
            if (playUrl.startsWith("assets/")) {
                playUrl = "file:///android_asset/" + playUrl.replace("assets/", "")
            }
            playVideo(playUrl)
        }
    }

    /**
     * 播放器空闲回调，重试时显示加载
     */
    private fun onPlayerStarted() {
        // Runs on the player's idle callback and shows the loading layer only once a retry has
        // been requested.
        if (playRequested) {
            loadingLayout?.visibility = View.VISIBLE
            loadingAnimation?.start()
        }
    }

    /**
     * 播放完成回调并结束流程
     */
    private fun onPlayerCompleted(video: PlayableVideo) {
        // Natural completion finishes with status "0".
        onPlaybackEnded()
    }

    /**
     * 播放开始后更新界面
     */
    private fun onPlayerReady() {
        // The player view is looked up in the fragment's own view and set to fixed-width scaling;
        // if it is not found, nothing changes.
        view?.findViewById<StyledPlayerView>(R.id.videoExoPlayerView)?.resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        errorLayout?.visibility = View.GONE
        loadingLayout?.visibility = View.GONE
        // The animation is stopped only if it is running, so the idle and ready callbacks can
        // arrive in any order.
        loadingAnimation?.let { anim ->
            if (anim.isRunning) anim.stop()
        }
        catalogueImage?.visibility = View.VISIBLE
        // The first-frame image fades to alpha 0 over 800 ms, revealing the video behind it once
        // playback has started.
        firstFrameImage?.let { frame ->
            ViewCompat.animate(frame).setDuration(800).alpha(0f).start()
        }
    }

    /**
     * 播放器错误处理并展示错误层
     */
    private fun onPlayerError(video: PlayableVideo?, errorCode: Int, message: String?, extra: Int) {
        // The error code and message are not shown; a fixed retry text is shown instead, and the
        // catalogue is hidden until onPlayerReady shows it again.
        errorLayout?.visibility = View.VISIBLE
        errorText?.text = "出现错误, 请重试"
        catalogueImage?.visibility = View.GONE
    }

    /**
     * 构造 PlayableVideo 对象并调度播放
     */
    private fun playVideo(url: String?) {
        // A null or empty URL plays nothing.
        val video = createVideo(url) ?: return
        videoPlayer?.canPlay(video)
        videoPlayer?.play(video)
    }

    /**
     * 创建 PlayableVideo 对象
     */
    private fun createVideo(url: String?): PlayableVideo? {
        // An empty URL is treated the same as a null one, so callers need only a null check.
        if (url.isNullOrEmpty()) return null
        val video = PlayableVideo()
        video.sourcePath = url
        return video
    }

    /**
     * 播放结束回调并结束流程
     */
    private fun onPlaybackEnded() {
        // Reports status "0" and removes the fragment immediately.
        finishWithStatus(RESULT_STATUS_COMPLETED)
    }

    /**
     * 发送结果并关闭界面
     */
    private fun finishWithStatus(status: String) {
        if (finished) return
        // The player is paused only if it is still playing, so it does not run on while the
        // fragment is removed.
        videoPlayer?.apply { if (isPlaying()) pause() }
        finished = true
        // The status goes out under the name "PLAY_LOCAL_VIDEO_RESULT" with key
        // "PLAY_LOCAL_VIDEO_RESULT_STATUS", and the same line is logged through L.errorFormat.
        OldGameCallbackManager.sendNamedCallback("PLAY_LOCAL_VIDEO_RESULT", "PLAY_LOCAL_VIDEO_RESULT_STATUS", status)
        L.errorFormat("PLAY_LOCAL_VIDEO_RESULT:PLAY_LOCAL_VIDEO_RESULT_STATUS(${status})")
        dismiss()
    }

    /**
     * 外部关闭时延时退出
     */
    private fun finishWithDelay() {
        // Same guard and pause as finishWithStatus, but it always reports "3" and removes the
        // fragment 500 ms later instead of at once.
        if (finished) return
        videoPlayer?.apply { if (isPlaying()) pause() }
        finished = true
        OldGameCallbackManager.sendNamedCallback("PLAY_LOCAL_VIDEO_RESULT", "PLAY_LOCAL_VIDEO_RESULT_STATUS", RESULT_STATUS_BLANK)
        Utils.runOnUiThreadDelayed({ dismiss() }, 500)
    }

    /**
     * 关闭Fragment
     */
    private fun dismiss() {
        try {
            // Removal is still allowed after the host state is saved, since the result was
            // already sent. Any other exception is only printed.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示/隐藏控制按钮
     */
    private fun setControlsVisible(visible: Boolean) {
        // The two button containers and the pause and catalogue images are always shown or hidden
        // together.
        if (visible) {
            setVisibilitySafe(leftBtnContainer, View.VISIBLE)
            setVisibilitySafe(rightBtnContainer, View.VISIBLE)
            setVisibilitySafe(pauseBtnImage, View.VISIBLE)
            setVisibilitySafe(catalogueImage, View.VISIBLE)
        } else {
            setVisibilitySafe(leftBtnContainer, View.GONE)
            setVisibilitySafe(rightBtnContainer, View.GONE)
            setVisibilitySafe(pauseBtnImage, View.GONE)
            setVisibilitySafe(catalogueImage, View.GONE)
        }
    }

    /**
     * 处理返回键更新控制栏显示
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Back key events are always consumed; all other keys return false so they continue to
        // other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The controls are the inverse of showPauseScene's return value: true hides them,
            // false shows them.
            val visible = !GameProtocolManager.getInstance().gameRouteService.showPauseScene()
            setControlsVisible(visible)
            return true
        }
        return false
    }

    /**
     * 触摸动画效果缩小放大
     */
    private fun onScaleTouch(v: View, event: MotionEvent): Boolean {
        // On press the view shrinks to 30 % over 200 ms; it returns to full size on release or
        // cancel.
        if (event.action == MotionEvent.ACTION_DOWN) {
            v.animate().scaleX(0.3f).scaleY(0.3f).setDuration(200).start()
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            v.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
        }
        // The event is passed on to the view's own handling, so the click listener still fires
        // after the scale animation.
        return v.onTouchEvent(event)
    }

    /**
     * 左按钮点击事件结束状态
     */
    private fun onLeftButtonClick(v: View) {
        // Fast repeated taps are dropped; the click is then handled 200 ms later, the same length
        // as the scale-back animation.
        if (ClickUtil.isFastClick()) return
        Utils.runOnUiThreadDelayed({ leftClickListener.onClick(v) }, 200)
    }

    /**
     * 左按钮点击事件
     */
    private fun handleLeftClick(v: View) {
        // The error layer changes the result: "-1" while it is visible, "1" otherwise.
        if (isErrorVisible) {
            finishWithStatus(RESULT_STATUS_CLICK_ERROR)
        } else {
            finishWithStatus(RESULT_STATUS_LEFT)
        }
    }

    /**
     * 右按钮点击事件结束状态
     */
    private fun onRightButtonClick(v: View) {
        // Same fast-click guard and 200 ms delay as the left button.
        if (ClickUtil.isFastClick()) return
        Utils.runOnUiThreadDelayed({ rightClickListener.onClick(v) }, 200)
    }

    /**
     * 右按钮点击事件
     */
    private fun handleRightClick(v: View) {
        // The right button gives "-2" while the error layer is visible and "2" otherwise.
        if (isErrorVisible) {
            finishWithStatus(RESULT_STATUS_CLICK_2_ERROR)
        } else {
            finishWithStatus(RESULT_STATUS_RIGHT)
        }
    }

    /**
     * 暂停按钮点击事件更新控制栏
     */
    private fun onPauseButtonClick(v: View) {
        // The pause button never pauses playback itself; after 200 ms it only updates the controls
        // from the route service.
        if (ClickUtil.isFastClick()) return
        Utils.runOnUiThreadDelayed({ toggleControls() }, 200)
    }

    /**
     * 根据路由状态更新控制栏显示
     */
    private fun toggleControls() {
        // Uses the same rule as the back key, so both paths keep the controls in step with the
        // pause scene.
        val visible = !GameProtocolManager.getInstance().gameRouteService.showPauseScene()
        setControlsVisible(visible)
    }

    /**
     * 判断当前错误层是否可见
     */
    private val isErrorVisible: Boolean
        get() = errorLayout?.visibility == View.VISIBLE

    /**
     * 左按钮事件
     */
    private val leftClickListener = View.OnClickListener { v -> handleLeftClick(v) }

    /**
     * 右按钮事件
     */
    private val rightClickListener = View.OnClickListener { v -> handleRightClick(v) }

    /**
     * 触摸缩放监听器
     */
    private val touchListener = View.OnTouchListener { v, event -> onScaleTouch(v, event) }

    private fun getLayoutId(): Int {
        // Tablets get the hd layout and phones get the m layout; both must contain the ids looked
        // up in bindViews.
        return if (PhoneOrPadCheckUtils.isPad()) {
            R.layout.activity_pinyin_video_hd
        } else {
            R.layout.activity_pinyin_video_m
        }
    }

    /**
     * 绑定 XML 控件
     */
    private fun bindViews(root: View) {
        // Each view is nullable except the player container, whose non-null assertion throws if a
        // layout does not define it.
        leftBtnImage = root.findViewById(R.id.iv_btn_left)
        rightBtnImage = root.findViewById(R.id.iv_btn_right)
        firstFrameImage = root.findViewById(R.id.iv_first_frame)
        pauseBtnImage = root.findViewById(R.id.iv_btn_pause)
        leftBtnContainer = root.findViewById(R.id.afl_left_btn_container)
        rightBtnContainer = root.findViewById(R.id.afl_right_btn_container)
        catalogueImage = root.findViewById(R.id.iv_catalogue)
        errorLayout = root.findViewById(R.id.lay_error)
        errorText = root.findViewById(R.id.tv_error_text)
        errorButton = root.findViewById(R.id.btn_error)
        loadingLayout = root.findViewById(R.id.lay_loading)
        loadingImage = root.findViewById(R.id.iv_loding)
        playerContainer = root.findViewById(R.id.player_container)!!
    }

    /**
     * 初始化加载动画
     */
    private fun initLoadingAnimation() {
        loadingImage?.let {
            // The loading image's drawable must be an AnimationDrawable; any other drawable,
            // including null, makes the cast throw.
            loadingAnimation = it.drawable as AnimationDrawable
        }
    }

    /**
     * 绑定所有事件
     */
    private fun bindClickListeners() {
        // The left and right buttons get touch and click listeners only when their image path is
        // set, so a button without an image stays inert.
        if (leftBtnContainer != null && !TextUtils.isEmpty(leftBtnPath)) {
            leftBtnContainer?.setOnTouchListener(touchListener)
            leftBtnContainer?.setOnClickListener { v -> onLeftButtonClick(v) }
        }
        if (rightBtnContainer != null && !TextUtils.isEmpty(rightBtnPath)) {
            rightBtnContainer?.setOnTouchListener(touchListener)
            rightBtnContainer?.setOnClickListener { v -> onRightButtonClick(v) }
        }
        // The pause button is wired whenever the view exists, even when its image was not loaded.
        if (pauseBtnImage != null) {
            pauseBtnImage?.setOnTouchListener(touchListener)
            pauseBtnImage?.setOnClickListener { v -> onPauseButtonClick(v) }
        }
        if (errorButton != null) {
            errorButton?.setOnClickListener { v -> retryPlayback(v) }
        }
    }

    /**
     * 错误按钮重新尝试播放
     */
    private fun retryPlayback(v: View) {
        // Setting the flag first makes the loading layer appear for this and all later loads. The
        // same player instance is reused, and in list mode the materials are requested again.
        playRequested = true
        startPlayback()
    }

    /**
     * 错误层
     */
    protected fun errorLayoutView(): RelativeLayout? = errorLayout

    /**
     * 加载层
     */
    protected fun loadingLayoutView(): RelativeLayout? = loadingLayout

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The same keys as the arguments are written, so readArguments can parse either bundle.
        outState.putBoolean(ARGUMENT_REQUEST_LIST, requestList)
        outState.putString(ARGUMENT_VIDEO_PATH, videoPath)
        outState.putString(ARGUMENT_LEFT_BTN_PATH, leftBtnPath)
        outState.putString(ARGUMENT_RIGHT_BTN_PATH, rightBtnPath)
        outState.putInt(ARGUMENT_BTN_STYLE, btnStyle)
        outState.putString(ARGUMENT_PAUSE_BTN_PATH, pauseBtnPath)
        outState.putString(ARGUMENT_CATALOGUE_PATH, cataloguePath)
    }

    /**
     * The result statuses are strings sent to the game, and the argument keys are shared by show,
     * readArguments and onSaveInstanceState.
     */
    companion object {
        // 结果状态
        private const val RESULT_STATUS_COMPLETED = "0"
        /**
         * Used only by the external close path through finishWithDelay.
         */
        private const val RESULT_STATUS_BLANK = "3"
        /**
         * Negative statuses mean the left ("-1") or right ("-2") button was tapped while the error
         * layer was showing.
         */
        private const val RESULT_STATUS_CLICK_ERROR = "-1"
        private const val RESULT_STATUS_CLICK_2_ERROR = "-2"
        private const val RESULT_STATUS_LEFT = "1"
        private const val RESULT_STATUS_RIGHT = "2"

        // 传参常量
        const val ARGUMENT_REQUEST_LIST = "IS_REQUEST_LIST"
        const val ARGUMENT_APP_KEY = "APP_KEY"
        const val ARGUMENT_CATEGORY = "CATEGORY"
        const val ARGUMENT_VIDEO_PATH = "VIDEO_PATH"
        const val ARGUMENT_LEFT_BTN_PATH = "LEFT_BTN_PATH"
        const val ARGUMENT_RIGHT_BTN_PATH = "RIGHT_BTN_PATH"
        const val ARGUMENT_BTN_STYLE = "BTN_STYLE"
        const val ARGUMENT_PAUSE_BTN_PATH = "PAUSE_BTN_PATH"
        const val ARGUMENT_CATALOGUE_PATH = "CATALOGUE_PATH"

        /**
         * 对外显示全屏拼音视频
         */
        fun show(
            activity: FragmentActivity,
            videoPath: String?,
            leftBtnPath: String?,
            rightBtnPath: String?,
            BtnStyle: Int,
            pauseBtnPath: String?,
            cataloguePath: String?
        ) {
            // show always uses direct-path mode: requestList is false and no app key or category
            // is passed.
            val fragment = PinyinFullScreenVideoFragment()
            val bundle = Bundle().apply {
                putBoolean(ARGUMENT_REQUEST_LIST, false)
                putString(ARGUMENT_VIDEO_PATH, videoPath)
                putString(ARGUMENT_LEFT_BTN_PATH, leftBtnPath)
                putString(ARGUMENT_RIGHT_BTN_PATH, rightBtnPath)
                putInt(ARGUMENT_BTN_STYLE, BtnStyle)
                putString(ARGUMENT_PAUSE_BTN_PATH, pauseBtnPath)
                putString(ARGUMENT_CATALOGUE_PATH, cataloguePath)
            }
            fragment.arguments = bundle

            // commit throws if the activity state is already saved; the exception is only printed,
            // and the fragment is then not shown.
            try {
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.game_container, fragment, "PinyinFullScreenVideoFragment")
                    .commit()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }
}
