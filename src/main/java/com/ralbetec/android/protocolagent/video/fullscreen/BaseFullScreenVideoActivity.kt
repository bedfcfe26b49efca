/*
 * Plays one full-screen video and reports how it ended to the game through a named callback. The
 * companion launch helpers start the activity with either a direct video path or an app key and
 * category. When no path is given, initData creates a queue manager that fetches one
 * asynchronously. onCreate runs initData, initView, setClickListeners and startPlayback in that
 * order, and player callbacks switch the loading and error overlays. Completion, button and back
 * exits all go through finishWithStatus, which sends at most one status and finishes; lifecycle
 * methods pause and resume the player, report play time and coordinate with the game engine's
 * reward-ad and try-play managers.
 */
package com.ralbetec.android.protocolagent.video.fullscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.gameengine.base.OldGameCallbackManager
import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper
import com.ralbetec.android.gameengine.base.rewardad.IGameRewardAdManager
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayManager
import com.ralbetec.android.mediaplayer.base.manager.AbsLogger
import com.ralbetec.android.protocolagent.GameProtocolAgentManager
import com.ralbetec.android.protocolagent.R
import com.ralbetec.android.protocolagent.utils.BitmapUtil
import com.ralbetec.android.protocolagent.video.BaseVideoActivity
import com.ralbetec.android.protocolagent.video.VideoActivityLifeCycleManager
import com.ralbetec.android.util.PhoneOrPadCheckUtils
import com.ralbetec.android.util.VirtualKeyUtil
import com.ralbetec.android.videoplayer.core.IVideoPlayer
import com.ralbetec.android.videoplayer.core.VideoPlayer
import com.ralbetec.android.videoplayer.core.manager.LoggerManager
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo
import com.ralbetec.android.videoplayer.exoplayer.DefaultExoPlayer

open class BaseFullScreenVideoActivity : BaseVideoActivity() {

    /**
     * Set once by finishWithStatus; after that every further status is ignored, so the game
     * receives a single result per activity.
     */
    @JvmField
    protected var callbackSent: Boolean = false
    /**
     * Set at the end of initView and used by finishWithStatus for its two-second guard.
     */
    private var startTime: Long = 0L
    /**
     * Set in onResume and read in onPause, so each reported play-time span covers one
     * resume-to-pause stretch.
     */
    private var resumeTime: Long = 0L

    protected lateinit var playerContainer: ViewGroup
    /**
     * Created in initPlayer and released there on re-creation and in onDestroy; any call through
     * getIVideoPlayer before initView returns null.
     */
    private var player: IVideoPlayer? = null

    private var leftButton: ImageView? = null
    private var rightButton: ImageView? = null
    @JvmField
    protected var loadingLayout: RelativeLayout? = null
    private var loadingImage: ImageView? = null
    private var loadingAnimation: AnimationDrawable? = null
    @JvmField
    protected var errorLayout: RelativeLayout? = null

    /**
     * These fields are filled from the launching intent's extras; with no extras they all stay
     * null and isCycle stays false.
     */
    private var appKey: String? = null
    private var category: String? = null
    private var videoPath: String? = null
    private var leftBtnPath: String? = null
    private var rightBtnPath: String? = null
    private var isCycle: Boolean = false

    /**
     * Non-null only when no VIDEO_PATH extra was supplied, which is how startPlayback chooses
     * between queue mode and direct playback.
     */
    private var queueManager: FullScreenVideoQueueManager? = null

    private val defaultLeftPath = "assets/res/img/x2/g/button/btn_back.png"
    private val defaultRightPath = "assets/res/img/x2/g/button/btn_backforward.png"
    private val tryPlayRequestCode = 1004
    /**
     * Built once per instance from the class name and the elapsed-realtime clock, so callbacks
     * registered by different activity instances use different tags.
     */
    private val playerTag = this.javaClass.simpleName + SystemClock.elapsedRealtime()

    open fun getLayoutId(): Int {
        return if (PhoneOrPadCheckUtils.isPad()) R.layout.activity_normal_video_hd
        else R.layout.activity_normal_video_m
    }

    /**
     * Must run before initView, because loadButtonImages reads the button paths and initPlayer
     * reads isCycle.
     */
    protected open fun initData() {
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            appKey = bundle.getString(BaseFullScreenVideoActivity.APP_KEY)
            category = bundle.getString(BaseFullScreenVideoActivity.CATEGORY)
            videoPath = bundle.getString(BaseFullScreenVideoActivity.VIDEO_PATH)
            leftBtnPath = bundle.getString(BaseFullScreenVideoActivity.LEFT_BTN_PATH)
            rightBtnPath = bundle.getString(BaseFullScreenVideoActivity.RIGHT_BTN_PATH)
            isCycle = bundle.getBoolean(BaseFullScreenVideoActivity.IS_CYCLE)
        }
        if (videoPath == null) {
            queueManager = FullScreenVideoQueueManager()
        }
    }

    /**
     * playerContainer has to be assigned before initPlayer attaches the player to it. startTime is
     * stamped here, so the two-second exit guard starts when the views and player are ready, not
     * when onCreate begins.
     */
    protected open fun initView() {
        playerContainer = findViewById(R.id.player_container)!!
        leftButton = findViewById(R.id.iv_btn_left)
        rightButton = findViewById(R.id.iv_btn_right)
        loadingLayout = findViewById(R.id.lay_loading)
        loadingImage = findViewById(R.id.iv_loding)
        errorLayout = findViewById(R.id.lay_error)
        loadButtonImages()
        initPlayer()
        startTime = System.currentTimeMillis()
        initLoadingAnimation(this)
    }

    /**
     * A button is changed only when its path is non-empty; otherwise it keeps the visibility from
     * the layout. If the given image cannot be decoded, the bundled default image is used instead,
     * and the button is shown either way.
     */
    protected open fun loadButtonImages() {
        val lp = leftBtnPath
        if (!TextUtils.isEmpty(lp)) {
            val bp = loadBitmap(lp!!)
            if (bp != null) {
                if (leftButton != null) {
                    leftButton!!.setImageBitmap(bp)
                }
            } else {
                if (leftButton != null) {
                    leftButton!!.setImageBitmap(loadBitmap(defaultLeftPath))
                }
            }
            if (leftButton != null) {
                leftButton!!.visibility = View.VISIBLE
            }
        }
        val rp = rightBtnPath
        if (!TextUtils.isEmpty(rp)) {
            val bp = loadBitmap(rp!!)
            if (bp != null) {
                if (rightButton != null) {
                    rightButton!!.setImageBitmap(bp)
                }
            } else {
                if (rightButton != null) {
                    rightButton!!.setImageBitmap(loadBitmap(defaultRightPath))
                }
            }
            if (rightButton != null) {
                rightButton!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Paths with the assets/ prefix have that prefix stripped once and are decoded from the APK
     * assets, e.g. assets/res/img/x2/g/button/btn_back.png becomes
     * res/img/x2/g/button/btn_back.png. Any other path is decoded as a file.
     */
    protected fun loadBitmap(path: String): Bitmap? {
        return if (path.startsWith("assets/")) {
            BitmapUtil.decodeAssetBitmap(this, path.replaceFirst("assets/".toRegex(), ""))
        } else {
            BitmapUtil.decodeSampledFileBitmap(path)
        }
    }

    /**
     * The button listeners delegate to the protected leftClickListener and rightClickListener
     * fields at click time, so a subclass can replace those fields after this runs.
     */
    protected open fun setClickListeners() {
        if (leftButton != null) {
            leftButton!!.setOnClickListener { v -> leftClickListener.onClick(v) }
        }
        if (rightButton != null) {
            rightButton!!.setOnClickListener { v -> rightClickListener.onClick(v) }
        }
        if (errorLayout != null) {
            // Tapping the error overlay acts as a retry: it re-enables the loading overlay and
            // runs the whole startPlayback path again, including a fresh queue request in queue
            // mode.
            errorLayout!!.setOnClickListener { v ->
                loadingEnabled = true
                startPlayback()
            }
        }
    }

    /**
     * Chooses the error status when the error overlay is visible, so the game can tell a
     * deliberate exit from one after a failure.
     */
    @JvmField
    protected var leftClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (isError) {
            finishWithStatus(BaseFullScreenVideoActivity.CALLBACK_STATUS_ERROR_LEFT)
        } else {
            finishWithStatus(BaseFullScreenVideoActivity.CALLBACK_STATUS_LEFT)
        }
    }

    @JvmField
    protected var rightClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (isError) {
            finishWithStatus(BaseFullScreenVideoActivity.CALLBACK_STATUS_ERROR_RIGHT)
        } else {
            finishWithStatus(BaseFullScreenVideoActivity.CALLBACK_STATUS_RIGHT)
        }
    }

    /**
     * Only an AnimationDrawable set on the loading image is kept. Any other drawable leaves
     * loadingAnimation null, and the start and stop calls are then skipped.
     */
    private fun initLoadingAnimation(context: Context?) {
        if (loadingImage != null) {
            val drawable = loadingImage!!.drawable
            loadingAnimation = drawable as? AnimationDrawable
        }
    }

    /**
     * Any earlier player is released first, so calling this again does not leave two players
     * attached. Player logging is on only when a game engine exists and reports debug mode.
     */
    protected open fun initPlayer() {
        if (player != null) {
            player!!.release()
        }
        val logger: AbsLogger = LoggerManager
        val engine = BBGameEngineHelper.getGameEngine()
        logger.setEnabled(engine != null && engine.isDebugMode())
        player = VideoPlayer.create(this) {
            attachToContainer(playerContainer)
            bindPlayback("#DefaultPlayerTag", DefaultExoPlayer(this@BaseFullScreenVideoActivity, false))
            // The repeat mode passed is 1 when the IS_CYCLE extra was true and 0 otherwise.
            setRepeatMode(if (isCycle) 1 else 0)
        }
        registerPlayerListeners()
    }

    /**
     * All four callbacks share playerTag. Playing hides both overlays and calls onPlayReady, error
     * shows the error overlay, and completion finishes with CALLBACK_STATUS_COMPLETE.
     */
    private fun registerPlayerListeners() {
        if (player == null) return
        player!!.addIdleCallback(playerTag) {
            // The loading overlay appears on idle only while loadingEnabled is true; subclasses
            // can clear that flag to suppress it.
            if (loadingEnabled) {
                if (loadingLayout != null) loadingLayout!!.visibility = View.VISIBLE
                if (loadingAnimation != null) loadingAnimation!!.start()
            }
        }
        player!!.addPlayingCallback(playerTag) {
            if (errorLayout != null) errorLayout!!.visibility = View.GONE
            if (loadingLayout != null) loadingLayout!!.visibility = View.GONE
            if (loadingAnimation != null) loadingAnimation!!.stop()
            onPlayReady()
        }
        // The onPlayStart hook runs before the overlay is shown. Making the error overlay visible
        // is what turns isError true for the buttons and back key.
        player!!.addErrorCallback(playerTag) { _, _, _, _ ->
            onPlayStart()
            if (errorLayout == null) return@addErrorCallback
            errorLayout!!.visibility = View.VISIBLE
        }
        player!!.addCompletedCallback(playerTag) { this.finishWithComplete() }
    }

    /**
     * In queue mode nothing plays until the queue manager calls onResult. An empty result shows
     * the error overlay instead of playing.
     */
    protected fun startPlayback() {
        if (videoPath == null) {
            if (queueManager != null) {
                queueManager!!.requestMaterials(appKey, category, object : FullScreenVideoQueueManager.Callback {
                    override fun onLoading() {
                        if (loadingEnabled) {
                            if (loadingLayout != null) loadingLayout!!.visibility = View.VISIBLE
                            if (loadingAnimation != null) loadingAnimation!!.start()
                        }
                    }

                    override fun onResult(vPath: String) {
                        if (TextUtils.isEmpty(vPath)) {
                            if (errorLayout == null) return
                            errorLayout!!.visibility = View.VISIBLE
                        } else {
                            if (errorLayout != null) errorLayout!!.visibility = View.GONE
                            playVideo(vPath)
                        }
                    }
                })
            }
        } else {
            playVideo(if (videoPath!!.startsWith("assets/"))
                "file:///android_asset/${videoPath!!.replace("assets/", "")}"
            else videoPath)
        }
    }

    /**
     * A null or empty URL yields no video, so nothing is played and no overlay changes here.
     */
    private fun playVideo(videoUrl: String?) {
        val video = createVideo(videoUrl)
        if (video != null) {
            player?.canPlay(video)
            player?.play(video)
        }
    }

    private fun createVideo(url: String?): PlayableVideo? {
        if (url == null || url.isEmpty()) return null
        val video = PlayableVideo()
        video.sourcePath = url
        return video
    }

    /**
     * Subclass hook, called from the error callback.
     */
    protected open fun onPlayStart() {}

    /**
     * Subclass hook, called each time the player reports that it is playing.
     */
    protected open fun onPlayReady() {}

    protected fun getIVideoPlayer(): IVideoPlayer? {
        return player
    }

    private fun finishWithComplete() {
        finishWithStatus(BaseFullScreenVideoActivity.CALLBACK_STATUS_COMPLETE)
    }

    /**
     * Example: if initView finished at t and back is pressed at t+1500, nothing is sent and the
     * activity stays open; a press at t+2500 sends the status and finishes. A completion within
     * that window is ignored the same way. The status is logged after it is sent.
     */
    protected open fun finishWithStatus(status: String) {
        // Only report once, and ignore results within two seconds of the view being set up
        if (callbackSent || System.currentTimeMillis() - startTime < 2000L) return
        callbackSent = true
        OldGameCallbackManager.sendNamedCallback(
            "PLAY_LOCAL_VIDEO_RESULT",
            "PLAY_LOCAL_VIDEO_RESULT_STATUS",
            status
        )
        L.errorFormat("PLAY_LOCAL_VIDEO_RESULT:PLAY_LOCAL_VIDEO_RESULT_STATUS($status)")
        finish()
    }

    /**
     * Derived only from the error overlay's visibility, so it turns false again once a playing
     * callback or a non-empty queue result hides the overlay.
     */
    val isError: Boolean
        get() = errorLayout != null && errorLayout!!.visibility == View.VISIBLE

    /**
     * The content view must be set before initView looks up views. Any exception in the setup
     * chain finishes the activity without sending a status.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        setContentView(getLayoutId())
        try {
            VideoActivityLifeCycleManager.getInstance().listener.onCreate()
            hideSystemUi()
            initData()
            initView()
            setClickListeners()
            startPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    /**
     * The player restarts on every resume. If the reward-ad manager is ready, it is released and
     * the try-play check is skipped. Otherwise, if a try-play is running it is restarted and the
     * method returns; when neither applies, the reward-ad manager is released if present.
     */
    override fun onResume() {
        super.onResume()
        VideoActivityLifeCycleManager.getInstance().listener.onResume()
        resumeTime = System.currentTimeMillis()
        if (player != null) player!!.start()
        if (getRewardAdManager() != null) {
            val manager = getRewardAdManager()
            if (manager != null && manager.isReady()) {
                getRewardAdManager()?.release()
                return
            }
        }
        if (getTryPlayManager2() != null) {
            val manager = getTryPlayManager2()
            if (manager != null && manager.isTryPlaying()) {
                getTryPlayManager2()?.startTryPlay()
                return
            }
        }
        if (getRewardAdManager() != null) {
            getRewardAdManager()?.release()
        }
    }

    /**
     * Play time is reported before the player pauses, measured from the last onResume; any active
     * try-play is stopped as well.
     */
    override fun onPause() {
        super.onPause()
        VideoActivityLifeCycleManager.getInstance().listener.onPause()
        reportPlayTime()
        player?.pause()
        if (getTryPlayManager2() != null) {
            getTryPlayManager2()?.stopTryPlay()
        }
    }

    override fun onStart() {
        super.onStart()
        VideoActivityLifeCycleManager.getInstance().listener.onStart(this::class.java.name)
    }

    override fun onStop() {
        super.onStop()
        VideoActivityLifeCycleManager.getInstance().listener.onStop(this::class.java.name)
    }

    /**
     * When a try-play or reward-ad dialog is dismissed and the protocol interface reports
     * capacityStatus false, the dismissal code is passed back to the caller and the whole task is
     * finished. No playback status is sent in this case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == tryPlayRequestCode) {
            if (resultCode == RESULT_CODE_TRY_PLAY_DIALOG_DISMISS) {
                if (!GameProtocolAgentManager.getInstance().gameProtocolInterface.capacityStatus) {
                    setResult(RESULT_CODE_TRY_PLAY_DIALOG_DISMISS)
                    finishAndRemoveTask()
                }
            }
        } else if (requestCode == REQUEST_CODE_REWARD_AD) {
            if (resultCode == RESULT_CODE_REWARD_AD_DIALOG_DISMISS) {
                if (!GameProtocolAgentManager.getInstance().gameProtocolInterface.capacityStatus) {
                    setResult(RESULT_CODE_REWARD_AD_DIALOG_DISMISS)
                    finishAndRemoveTask()
                }
            }
        }
    }

    /**
     * stop runs before release so playback ends before the player's resources are freed.
     */
    override fun onDestroy() {
        super.onDestroy()
        val p = player
        if (p != null) {
            p.stop()
            p.release()
        }
    }

    /**
     * The default back behaviour is not called, so back closes the activity only through
     * finishWithStatus and is subject to its once-only and two-second rules.
     */
    override fun onBackPressed() {
        if (isError) {
            this.finishWithStatus(BaseFullScreenVideoActivity.CALLBACK_STATUS_ERROR_BACK)
        } else {
            this.finishWithStatus(BaseFullScreenVideoActivity.CALLBACK_STATUS_BACK)
        }
    }

    /**
     * Reports nothing unless the module registered as game_engine implements IGameEngine. Example:
     * resumed at 10000 ms and paused at 25000 ms reports start 10000 and duration 15000.
     */
    private fun reportPlayTime() {
        if (BBModuleManager.getModule("game_engine") is IGameEngine) {
            val gp = BBModuleManager.getModule("game_engine") as IGameEngine
            gp.eventPortPlayTime(gp.currentProcessGameInfo, resumeTime, System.currentTimeMillis() - resumeTime)
        }
    }

    /**
     * Returns null when no IGameEngine module is registered, and onResume then skips its reward-ad
     * handling.
     */
    private fun getRewardAdManager(): IGameRewardAdManager? {
        return if (BBModuleManager.getModule("game_engine") is IGameEngine) {
            (BBModuleManager.getModule("game_engine") as IGameEngine).gameRewardAdManager
        } else {
            null
        }
    }

    /**
     * Hides the status and navigation bars with sticky immersive flags, then hides the virtual
     * keys through VirtualKeyUtil on the same decor view.
     */
    private fun hideSystemUi() {
        val window = window
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decorView.systemUiVisibility = option
        VirtualKeyUtil.hideVirtualKey(decorView)
    }

    private fun getTryPlayManager2(): ITryPlayManager? {
        return if (BBModuleManager.getModule("game_engine") is IGameEngine) {
            (BBModuleManager.getModule("game_engine") as IGameEngine).tryPlayManager
        } else {
            null
        }
    }

    /**
     * Gates both the idle-callback overlay and the queue manager's onLoading overlay; the
     * error-overlay retry sets it back to true.
     */
    @JvmField
    protected var loadingEnabled: Boolean = true

    /**
     * Non-negative statuses are normal exits, and each negative one is the same exit taken while
     * the error overlay was showing.
     */
    companion object {
        const val REQUEST_CODE_PLAY_VIDEO = 1010
        const val CALLBACK_STATUS_COMPLETE = "0"
        const val CALLBACK_STATUS_LEFT = "1"
        const val CALLBACK_STATUS_RIGHT = "2"
        const val CALLBACK_STATUS_BACK = "3"
        const val CALLBACK_STATUS_ERROR_LEFT = "-1"
        const val CALLBACK_STATUS_ERROR_RIGHT = "-2"
        const val CALLBACK_STATUS_ERROR_BACK = "-3"
        const val APP_KEY = "APP_KEY"
        const val CATEGORY = "CATEGORY"
        const val VIDEO_PATH = "VIDEO_PATH"
        const val LEFT_BTN_PATH = "LEFT_BTN_PATH"
        const val RIGHT_BTN_PATH = "RIGHT_BTN_PATH"
        const val IS_CYCLE = "IS_CYCLE"
        const val SVGA_ANIMATION_PATH = "svga/loading.svga"
        const val RESULT_CODE_TRY_PLAY_DIALOG_DISMISS = 1002
        const val RESULT_CODE_REWARD_AD_DIALOG_DISMISS = 1003
        const val REQUEST_CODE_REWARD_AD = 1005

        private fun getActivityClass(): Class<*>? {
            return FullScreenVideoActivity::class.java
        }

        @JvmStatic
        fun toActivity(activity: Activity, videoPath: String?, leftBtnPath: String?, rightBtnPath: String?) {
            launchWithVideo(activity, videoPath, leftBtnPath, rightBtnPath)
        }

        @JvmStatic
        fun toActivity(activity: Activity, appKey: String?, category: String?, leftBtnPath: String?, rightBtnPath: String?) {
            launchWithButtons(activity, appKey, category, leftBtnPath, rightBtnPath)
        }

        /**
         * Queue-mode launch with no button paths, so both buttons keep their layout visibility;
         * isCycle is the only way to set the IS_CYCLE extra.
         */
        fun launchWithCycle(activity: Activity, appKey: String?, category: String?, isCycle: Boolean?) {
            val cls = getActivityClass() ?: return
            val intent = Intent(BBModuleManager.getContext(), cls)
            intent.putExtra(BaseFullScreenVideoActivity.APP_KEY, appKey)
            intent.putExtra(BaseFullScreenVideoActivity.CATEGORY, category)
            intent.putExtra(BaseFullScreenVideoActivity.IS_CYCLE, isCycle)
            activity.startActivityForResult(intent, REQUEST_CODE_PLAY_VIDEO)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        /**
         * Direct-path launch; because VIDEO_PATH is set, no queue manager is created and the
         * appKey and category stay null.
         */
        fun launchWithVideo(activity: Activity, videoPath: String?, leftBtnPath: String?, rightBtnPath: String?) {
            val cls = getActivityClass() ?: return
            val intent = Intent(BBModuleManager.getContext(), cls)
            intent.putExtra(BaseFullScreenVideoActivity.VIDEO_PATH, videoPath)
            intent.putExtra(BaseFullScreenVideoActivity.LEFT_BTN_PATH, leftBtnPath)
            intent.putExtra(BaseFullScreenVideoActivity.RIGHT_BTN_PATH, rightBtnPath)
            activity.startActivityForResult(intent, REQUEST_CODE_PLAY_VIDEO)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        /**
         * Queue-mode launch: without VIDEO_PATH, the activity fetches its video by app key and
         * category.
         */
        fun launchWithButtons(activity: Activity, appKey: String?, category: String?, leftBtnPath: String?, rightBtnPath: String?) {
            val cls = getActivityClass() ?: return
            val intent = Intent(BBModuleManager.getContext(), cls)
            intent.putExtra(BaseFullScreenVideoActivity.APP_KEY, appKey)
            intent.putExtra(BaseFullScreenVideoActivity.CATEGORY, category)
            intent.putExtra(BaseFullScreenVideoActivity.LEFT_BTN_PATH, leftBtnPath)
            intent.putExtra(BaseFullScreenVideoActivity.RIGHT_BTN_PATH, rightBtnPath)
            activity.startActivityForResult(intent, REQUEST_CODE_PLAY_VIDEO)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }
}
