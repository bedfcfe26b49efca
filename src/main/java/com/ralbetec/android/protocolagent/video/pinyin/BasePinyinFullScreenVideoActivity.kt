/*
 * Full-screen video player that adds left, right, pause and catalogue buttons on top of the base
 * full-screen player and reports a result status to the game engine through a named callback. The
 * companion entry points put either one video path or an appKey/category pair, plus button image
 * paths, into Intent extras. initData reads the style and image extras back before
 * loadButtonImages uses them. Two RxBus channels registered in onCreate drive the screen: one
 * pauses playback and finishes with status "3", the other shows or hides the controls. Both
 * channels are unregistered and disposed in onDestroy, and lifecycle events are forwarded to
 * VideoActivityLifeCycleManager.
 */
package com.ralbetec.android.protocolagent.video.pinyin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.gameengine.base.OldGameCallbackManager
import com.ralbetec.android.gameprotocol.GameProtocolManager
import com.ralbetec.android.gameprotocol.RxBus
import com.ralbetec.android.protocolagent.R
import com.ralbetec.android.protocolagent.utils.AssetsUtil
import com.jalnoren.color.utils.ClickUtils as ClickUtil
import com.ralbetec.android.protocolagent.video.VideoActivityLifeCycleManager
import com.ralbetec.android.protocolagent.video.fullscreen.BaseFullScreenVideoActivity
import com.ralbetec.android.util.PhoneOrPadCheckUtils
import com.ralbetec.android.util.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.text.Regex

open class BasePinyinFullScreenVideoActivity: BaseFullScreenVideoActivity() {

    /**
     * Containers for the left and right buttons; they share touchListener and are shown or hidden
     * as a group with the pause and catalogue buttons.
     */
    private var leftButtonContainer: FrameLayout? = null
    private var rightButtonContainer: FrameLayout? = null

    private var pauseButton: ImageView? = null
    private var catalogueButton: ImageView? = null
    private var firstFrameView: ImageView? = null
    private var errorTextView: TextView? = null

    /**
     * Filled from the PAUSE_BTN_PATH and CATALOGUE_PATH extras in initData; they stay null when
     * the extras are missing, and loadButtonImages then skips the matching button.
     */
    private var pauseBtnPath: String? = null
    private var catalogueImagePath: String? = null
    // 按钮样式
    private var btnStyle: Int = 0

    /**
     * Assigned in onCreate and passed back to RxBus.unregister in onDestroy; being lateinit, they
     * must be set before onDestroy reads them.
     */
    private lateinit var closeVideoObservable: Observable<Boolean>
    private var closeVideoDisposable: Disposable? = null

    private lateinit var controlViewStatusObservable: Observable<Boolean>
    private var controlViewStatusDisposable: Disposable? = null

    /**
     * One listener shared by three views, so they all get the same press-scale animation.
     */
    private val touchListener = View.OnTouchListener { v, event -> onButtonTouch(v, event) }

    companion object {
        /**
         * Both start methods launch this class; with this return value, their `?: return` is never
         * taken.
         */
        private fun getActivityClass(): Class<*>? {
            return PinyinFullScreenActivity::class.java
        }

        /**
         * @param activity 启动视频播放的activity，不可传null
         * @param videoPath 本地视频路径
         * @param leftBtnPath 左侧按钮图标
         * @param rightBtnPath 右侧按钮图标
         * @param btnStyle 按钮样式
         * @param pauseBtnPath 暂停按钮图标
         * @param cataloguePath 目录按钮图标
         */
        @JvmStatic
        fun toActivity(
            activity: Activity,
            videoPath: String?,
            leftBtnPath: String?,
            rightBtnPath: String?,
            btnStyle: Int,
            pauseBtnPath: String?,
            cataloguePath: String?
        ) {
            // Single-video entry point: IS_REQUEST_LIST is false and VIDEO_PATH carries the file.
            startPlayer(activity, videoPath, leftBtnPath, rightBtnPath, btnStyle, pauseBtnPath, cataloguePath)
        }

        /**
         * @param activity 启动视频播放的activity，不可传null
         * @param appKey 配置表视频分类appKey
         * @param category 配置表视频分类category
         * @param leftBtnPath 左侧按钮图标
         * @param rightBtnPath 右侧按钮图标
         * @param btnStyle 按钮样式
         * @param pauseBtnPath 暂停按钮图标
         * @param cataloguePath 目录按钮图标
         */
        @JvmStatic
        fun toActivity(
            activity: Activity,
            appKey: String?,
            category: String?,
            leftBtnPath: String?,
            rightBtnPath: String?,
            btnStyle: Int,
            pauseBtnPath: String?,
            cataloguePath: String?
        ) {
            // List entry point: IS_REQUEST_LIST is true and APP_KEY/CATEGORY are sent in place of
            // a video path.
            startPlayerWithList(activity, appKey, category, leftBtnPath, rightBtnPath, btnStyle, pauseBtnPath, cataloguePath)
        }

        /**
         * 启动播放器，IS_REQUEST_LIST为false，使用传入的videoPath
         * @param activity
         * @param videoPath
         * @param leftBtnPath
         * @param rightBtnPath
         * @param btnStyle
         * @param pauseBtnPath
         * @param cataloguePath
         */
        fun startPlayer(
            activity: Activity,
            videoPath: String?,
            leftBtnPath: String?,
            rightBtnPath: String?,
            btnStyle: Int,
            pauseBtnPath: String?,
            cataloguePath: String?
        ) {
            // The Intent is built from the module context, but the caller's activity starts it;
            // FLAG_ACTIVITY_NEW_TASK is added as well.
            val activityClazz: Class<*> = getActivityClass() ?: return
            val intent =
                Intent(BBModuleManager.getContext(), activityClazz)
            // Of these keys, this class reads only BTN_STYLE, PAUSE_BTN_PATH and CATALOGUE_PATH;
            // the others are not read here.
            intent.putExtra("IS_REQUEST_LIST", false)
            intent.putExtra("VIDEO_PATH", videoPath)
            intent.putExtra("LEFT_BTN_PATH", leftBtnPath)
            intent.putExtra("RIGHT_BTN_PATH", rightBtnPath)
            intent.putExtra("BTN_STYLE", btnStyle)
            intent.putExtra("PAUSE_BTN_PATH", pauseBtnPath)
            intent.putExtra("CATALOGUE_PATH", cataloguePath)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            // Cancels the caller's transition animation so the player opens with no animation.
            activity.overridePendingTransition(0, 0)
        }

        /**
         * 启动播放器，IS_REQUEST_LIST为true，传入appKey与category
         * @param activity
         * @param leftBtnPath
         * @param rightBtnPath
         * @param btnStyle
         * @param pauseBtnPath
         * @param cataloguePath
         */
        fun startPlayerWithList(
            activity: Activity,
            appKey: String?,
            category: String?,
            leftBtnPath: String?,
            rightBtnPath: String?,
            btnStyle: Int,
            pauseBtnPath: String?,
            cataloguePath: String?
        ) {
            val activityClazz: Class<*> = getActivityClass() ?: return
            val intent =
                Intent(BBModuleManager.getContext(), activityClazz)
            intent.putExtra("IS_REQUEST_LIST", true)
            intent.putExtra("APP_KEY", appKey)
            intent.putExtra("CATEGORY", category)
            intent.putExtra("LEFT_BTN_PATH", leftBtnPath)
            intent.putExtra("RIGHT_BTN_PATH", rightBtnPath)
            intent.putExtra("BTN_STYLE", btnStyle)
            intent.putExtra("PAUSE_BTN_PATH", pauseBtnPath)
            intent.putExtra("CATALOGUE_PATH", cataloguePath)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }
    }

    override fun getLayoutId(): Int {
        // Chooses the tablet or phone layout; both must define the view ids looked up in initView.
        return if (PhoneOrPadCheckUtils.isPad()) {
            R.layout.activity_pinyin_video_hd
        } else {
            R.layout.activity_pinyin_video_m
        }
    }

    override fun initData() {
        super.initData()
        // With no intent or no extras, btnStyle stays 0 and both image paths stay null.
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                this.btnStyle = extras.getInt("BTN_STYLE", 0)
                this.pauseBtnPath = extras.getString("PAUSE_BTN_PATH")
                this.catalogueImagePath = extras.getString("CATALOGUE_PATH")
            }
        }
    }

    override fun initView() {
        super.initView()
        firstFrameView = findViewById(R.id.iv_first_frame)
        // errorLayout and loadingLayout come from the base class; this screen hides both and turns
        // loading off.
        errorLayout?.visibility = View.GONE
        pauseButton = findViewById(R.id.iv_btn_pause)
        leftButtonContainer = findViewById(R.id.afl_left_btn_container)
        rightButtonContainer = findViewById(R.id.afl_right_btn_container)
        catalogueButton = findViewById(R.id.iv_catalogue)
        loadingEnabled = false
        loadingLayout?.visibility = View.GONE
        errorTextView = findViewById(R.id.tv_error_text)
    }

    /**
     * Shrinks the view to 30% on press and restores it on release or cancel, each over 200 ms. It
     * then forwards the event to v.onTouchEvent, so the view's own click handling still runs and
     * the click listeners fire.
     */
    private fun onButtonTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            v.animate().scaleX(0.3f).scaleY(0.3f).setDuration(200).start()
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            v.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
        }
        return v.onTouchEvent(event)
    }

    /**
     * Applies one visibility to all four controls together; true means VISIBLE and false means
     * GONE.
     */
    private fun setControlsVisible(status: Boolean) {
        if (status) {
            setViewVisibility(leftButtonContainer, View.VISIBLE)
            setViewVisibility(rightButtonContainer, View.VISIBLE)
            setViewVisibility(pauseButton, View.VISIBLE)
            setViewVisibility(catalogueButton, View.VISIBLE)
        } else {
            setViewVisibility(leftButtonContainer, View.GONE)
            setViewVisibility(rightButtonContainer, View.GONE)
            setViewVisibility(pauseButton, View.GONE)
            setViewVisibility(catalogueButton, View.GONE)
        }
    }

    private fun setViewVisibility(view: View?, visibility: Int) {
        view?.visibility = visibility
    }

    /**
     * Same steps as finishWithStatus, but finish() runs 500 ms later. callbackSent is set before
     * the callback is sent, so a second call, from either method, returns at once. The player is
     * paused only if it is playing.
     */
    private fun finishWithResult(status: String) {
        if (callbackSent) return
        val player = getIVideoPlayer()?.takeIf { it.isPlaying() }
        player?.pause()
        callbackSent = true
        OldGameCallbackManager.sendNamedCallback(
            "PLAY_LOCAL_VIDEO_RESULT",
            "PLAY_LOCAL_VIDEO_RESULT_STATUS",
            status
        )
        L.log("PLAY_LOCAL_VIDEO_RESULT:PLAY_LOCAL_VIDEO_RESULT_STATUS($status)")
        Utils.runOnUiThreadDelayed({ finish() }, 500)
    }

    /**
     * Sends the result and finishes immediately; it shares the callbackSent guard with
     * finishWithResult.
     */
    override fun finishWithStatus(status: String) {
        if (callbackSent) return
        val player = getIVideoPlayer()?.takeIf { it.isPlaying() }
        player?.pause()
        callbackSent = true
        OldGameCallbackManager.sendNamedCallback(
            "PLAY_LOCAL_VIDEO_RESULT",
            "PLAY_LOCAL_VIDEO_RESULT_STATUS",
            status
        )
        L.log("PLAY_LOCAL_VIDEO_RESULT:PLAY_LOCAL_VIDEO_RESULT_STATUS($status)")
        finish()
    }

    override fun loadButtonImages() {
        super.loadButtonImages()
        // The first "assets/" is removed only for the existence check; loadBitmap still gets the
        // full path. For example, "assets/img/pause.png" is checked as "img/pause.png". The `!!`
        // holds because TextUtils.isEmpty is true for null. If the asset does not exist, the
        // button keeps its layout visibility.
        if (pauseButton != null && !TextUtils.isEmpty(pauseBtnPath)) {
            if (AssetsUtil.assetExists(
                    this,
                    pauseBtnPath?.replaceFirst(Regex("assets/"), "")
                )
            ) {
                pauseButton?.setImageBitmap(loadBitmap(pauseBtnPath!!))
                pauseButton?.visibility = View.VISIBLE
            }
        }
        if (catalogueButton != null && !TextUtils.isEmpty(catalogueImagePath)) {
            if (AssetsUtil.assetExists(
                    this, catalogueImagePath?.replaceFirst(
                        Regex("assets/"), "")
                )) {
                catalogueButton?.setImageBitmap(loadBitmap(catalogueImagePath!!))
                catalogueButton?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each click is dropped if ClickUtil reports a fast click. Otherwise it runs 200 ms later, the
     * same length as the release scale animation.
     */
    override fun setClickListeners() {
        leftButtonContainer?.setOnTouchListener(touchListener)
        leftButtonContainer?.setOnClickListener {
            if (ClickUtil.isFastClick()) { return@setOnClickListener }
            Utils.runOnUiThreadDelayed({leftClickListener.onClick(it)}, 200)
        }

        rightButtonContainer?.setOnTouchListener(touchListener)
        rightButtonContainer?.setOnClickListener {
            if (ClickUtil.isFastClick()) { return@setOnClickListener }
            Utils.runOnUiThreadDelayed({rightClickListener.onClick(it)}, 200)
        }

        pauseButton?.setOnTouchListener(touchListener)
        pauseButton?.setOnClickListener {
            if (ClickUtil.isFastClick()) { return@setOnClickListener }
            Utils.runOnUiThreadDelayed({
                // When showPauseScene returns true, the controls are hidden; when it returns
                // false, they are shown.
                setControlsVisible(!GameProtocolManager.getInstance().gameRouteService.showPauseScene())
            }, 200)
        }
    }

    override fun onPlayStart() {
        // The catalogue button stays hidden from play start until onPlayReady shows it again.
        errorTextView?.text = "出现错误，请重试"
        catalogueButton?.visibility = View.GONE
    }

    override fun onPlayReady() {
        catalogueButton?.visibility = View.VISIBLE
        val imageView = firstFrameView
        // Fades the first-frame image out over 1500 ms so the video shows through it.
        imageView?.animate()?.setDuration(1500)?.alphaBy(1f)?.alpha(0f)?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while this activity's window is showing.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        VideoActivityLifeCycleManager.getInstance().getListener().onCreate()

        // The first event on this channel pauses the player and then closes the screen with status
        // "3".
        closeVideoObservable = RxBus.getInstance().register(
            "RX_SCENE_PAUSE_CLOSE_VIDEO_PLAY",
            Boolean::class.java
        )
        // doOnNext pauses the player as soon as the event arrives. delay then waits 200 ms, and
        // observeOn brings the result back to the main thread before finishWithResult("3").
        // Because finishWithResult waits another 500 ms, finish() runs about 700 ms after the
        // event.
        closeVideoDisposable = closeVideoObservable
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnNext { getIVideoPlayer()?.pause() }
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { finishWithResult("3") })

        controlViewStatusObservable = RxBus.getInstance().register(
            "RX_VIDEO_SCENE_PAUSE_STATUS",
            Boolean::class.java
        )
        // After a 300 ms delay, the Boolean from this channel is applied on the main thread: true
        // shows the four controls and false hides them.
        controlViewStatusDisposable = controlViewStatusObservable
            .delay(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { status: Boolean -> setControlsVisible(status) })
    }

    override fun onDestroy() {
        // Each channel is unregistered, then its subscription is disposed, all before
        // super.onDestroy. Without this, RxBus events could reach this activity after it is
        // destroyed.
        RxBus.getInstance().unregister("RX_SCENE_PAUSE_CLOSE_VIDEO_PLAY", closeVideoObservable)
        closeVideoDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        RxBus.getInstance().unregister("RX_VIDEO_SCENE_PAUSE_STATUS", controlViewStatusObservable)
        controlViewStatusDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        VideoActivityLifeCycleManager.getInstance().getListener().onPause()
    }

    override fun onResume() {
        super.onResume()
        VideoActivityLifeCycleManager.getInstance().getListener().onResume()
    }

    override fun onStart() {
        super.onStart()
        // Reports javaClass.name, so a subclass reports its own class name rather than this one.
        VideoActivityLifeCycleManager.getInstance().getListener().onStart(javaClass.name)
    }

    override fun onStop() {
        super.onStop()
        VideoActivityLifeCycleManager.getInstance().getListener().onStop(javaClass.name)
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        // The arguments are ignored: every transition requested on this activity, including when
        // it finishes, becomes no animation.
        super.overridePendingTransition(0, 0)
    }
}
