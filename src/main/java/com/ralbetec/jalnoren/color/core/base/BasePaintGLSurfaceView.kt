/*
 * Base GLSurfaceView for the colouring screens. It sets up an OpenGL ES 2.0 context around a
 * render supplied by the subclass and sends touch through GestureHandler2, which calls back into
 * the gesture and toolbar methods here. Those methods pass the work to the render with queueEvent,
 * so render state changes on the GL thread, and post results such as tap success, colour queries
 * and counters back to the UI thread. Each edit bumps an OperatorHelper timestamp, which
 * validAutoSave and onSaveInstanceState read before asking the render to save a record. Collectors
 * started on attach run in mainSupervisorScope, and that scope is cancelled on detach.
 */
package com.ralbetec.jalnoren.color.core.base

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Parcelable
import android.os.Vibrator
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.animation.LinearInterpolator
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.point.color.AioThemePoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.crash.handler as crashHandler
import com.jalnoren.color.utils.kt.AppDispatchers
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.jalnoren.color.widgets.magiciv.MagicHelper
import com.ralbetec.jalnoren.color.core.IPaintSurfaceView
import com.ralbetec.jalnoren.color.core.constant.GestureMode
import com.ralbetec.jalnoren.color.core.dress.GLThreadDispatcher
import com.ralbetec.jalnoren.color.core.helper.OperatorHelper
import com.ralbetec.jalnoren.color.core.manager.PaintSoundManager
import com.ralbetec.jalnoren.color.core.params.PaintResource
import com.ralbetec.jalnoren.color.core.scale.GestureCallback2
import com.ralbetec.jalnoren.color.core.scale.GestureHandler2
import com.ralbetec.jalnoren.color.core.scale.ScaleState
import com.ralbetec.jalnoren.color.core.state.ColorPaintState
import com.ralbetec.jalnoren.color.gl.base.GLCamera
import com.ralbetec.jalnoren.color.gl.base.distance
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolResEnum
import com.ralbetec.jalnoren.color.util.collectIn
import com.ralbetec.jalnoren.color.util.recycleBitmap
import com.ralbetec.jalnoren.color.util.helper.PaintHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 描述：所有涂色类型View的基类
 */
abstract class BasePaintGLSurfaceView<Render : BasePaintGLRender>(context: Context, attrs: AttributeSet?) :
    GLSurfaceView(context, attrs), GestureCallback2, IPaintSurfaceView {
    // SupervisorJob确保子协程异常时不会导致整个协程树崩溃
    protected val mainSupervisorScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + crashHandler)

    /**
     * Lazy, but first touched inside init as the window surface factory, so it is created during
     * construction; surfaceDestroyed cancels it.
     */
    protected val glThreadDispatcher by lazy { GLThreadDispatcher(this, mainSupervisorScope) }

    protected val camera = GLCamera()
    /**
     * The handler gets this view both as the touch target and as its callback, and shares the same
     * GLCamera that onScale updates on the GL thread.
     */
    protected val gestureHandler by lazy { GestureHandler2(this, camera, this) }
    /**
     * Evaluated during this class's init through setRenderer, so createRender runs before the
     * subclass's own properties are initialised and must not depend on them.
     */
    protected val render: Render by lazy { createRender() as Render }
    /**
     * Also sets the bucket animation length: animTime + 50, so 250 ms or 170 ms.
     */
    protected open val animTime: Long = if (MagicHelper.getInstance().supportsAndroid12()) 200L else 120L

    // 当前画笔的动画
    private var touchAnimator: ValueAnimator? = null

    protected val operatorHelper = OperatorHelper()
    /**
     * Raised once per successful tap, lowered by reset but never below zero, and zeroed by
     * stopPainting and by saveCanvas when there are changes; pageExit reports it.
     */
    override var onceOptionCount: Int = 0//只对绘制操作计数

    /**
     * GLSurfaceView needs the EGL version, config chooser and surface factory set before
     * setRenderer, and renderMode only after it, because the render thread is created in
     * setRenderer.
     */
    init {
        // 1. 设置 OpenGL ES 2.0
        setEGLContextClientVersion(2)

        // 不需要深度缓冲
        setEGLConfigChooser(false)

        // 设置自定义的 Surface 工厂
        setEGLWindowSurfaceFactory(glThreadDispatcher)

        // 3. 设置渲染器
        setRenderer(render)

        // 4. 设置手势监听
        setOnTouchListener(gestureHandler)
        renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
    }

    /**
     * Update listeners are removed first so cancel triggers no more frame renders, but the end
     * listener stays, and cancel still fires onAnimationEnd and its delayed render.
     */
    protected fun cancelAnimator() {
        touchAnimator?.apply {
            removeAllUpdateListeners()
            cancel()
        }
    }

    /**
     * Pens report their size and other tools their module name, for example "12" for a size-12
     * pen; with no resource nothing is reported.
     */
    protected fun reportPaintFinish() {
        render.paintResource?.let {
            val theBrush = it.moduleData.name
            val pointValue =
                if (it.moduleData.type == "pen") it.moduleData.size.toString() else theBrush
            AioClickPoint.drawPaintFinish(it.toolResEnum.id, pointValue)
        }
    }

    /**
     * resetTime runs before the launch, so repeated calls save only after a new edit. The render
     * is checked again for changes, and any bitmap that saveRecord returns is recycled.
     */
    protected fun validAutoSave() {
        if (operatorHelper.hasChanged()) {
            operatorHelper.resetTime()
            // immediate避免主线程调度延迟，NonCancellable确保协程不被取消
            mainSupervisorScope.launch(Dispatchers.Main.immediate + NonCancellable + crashHandler) {
                if (!render.paintState.value.hasChanged) return@launch
                // 获取渲染的Bitmap并保存
                val bitmap = render.generateBitmap()
                render.saveRecord(bitmap)?.recycleBitmap()
            }
        }
    }

    override fun onSingleTap(x: Float, y: Float) {
        onSingleTapUp(x, y, null)
    }

    override fun onScale(scale: Float, focusX: Float, focusY: Float) {
        super.onScale(scale, focusX, focusY)
        queueEvent {
            camera.setScale(scale, focusX, focusY)
            requestRender()
        }
    }

    override var onClickListener: ((x: Float, y: Float) -> Unit)? = null

    /**
     * The click listener fires at once on the UI thread and the paint runs on the GL thread. The
     * sound callback and the counter go back to the UI thread through post, and feedback runs on a
     * background thread only when the paint succeeded.
     */
    override fun onSingleTapUp(x: Float, y: Float, canPlaySound: ((canPlay: Boolean) -> Unit)?) {
        onClickListener?.invoke(x, y)
        queueEvent {
            operatorHelper.updateTime()
            val success = render.paintAt(x, y, animTime)
            canPlaySound?.let { callback ->
                post { callback(success) }
            }
            if (success) {
                post { onceOptionCount += 1 }
                operatorHelper.updateTime()
                requestRender()
                KidsThreadUtil.postOnSubThread { playPaintFeedback() }
            }
        }
    }

    /**
     * Runs off the UI thread, after a successful tap. It vibrates for 28 ms when enabled; seals
     * get their own sound, and buckets get a random click plus a redraw animation; other module
     * types play no sound.
     */
    private fun playPaintFeedback() {
        // 震动
        if (UserManager.isVibrateEnabled()) {
            // 这里可以根据情况是否需要匹配SDK版本
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(28)
        }

        // 播放音效
        render.paintResource?.let {
            when (it.moduleData.type) {
                "seal" -> {
                    SoundManager.getInstance().play(SoundType.SealPaint)
                }

                "bucket" -> {
                    SoundManager.getInstance().playRandomClickPaint()

                    // 没有绑定窗口的时候，不开启动画
                    if (!isAttachedToWindow || render.isMagicEnabled) return

                    // Stops a still-running bucket animation so only one drives renders at a time.
                    cancelAnimator()

                    // Each frame requests a render, and 100 ms after the end one more render is
                    // requested so the last state gets drawn.
                    touchAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = animTime + 50
                        interpolator = LinearInterpolator()
                        addUpdateListener { onAnimationFrame(it) }
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) = Unit
                            override fun onAnimationRepeat(animation: Animator) = Unit
                            override fun onAnimationCancel(animation: Animator) = Unit
                            override fun onAnimationEnd(animation: Animator) {
                                KidsThreadUtil.postOnSubThreadDelayed({
                                    requestRender()
                                }, 100L)
                            }
                        })
                        start()
                    }
                }
            }
        }
        // 保证只要播放了音效，一定会刷新一次渲染
        requestRender()
    }

    private fun onAnimationFrame(animation: ValueAnimator) {
        requestRender()
    }

    override fun queryColorAt(x: Float, y: Float, result: (Any?) -> Unit) {
        // The colour is read on the GL thread, the answer comes back on the UI thread: whether the
        // point lies in a paint area (the fill-colour guide advances on true).
        queueEvent {
            // A null colour counts as outside any paint area, so the result is false.
            val inPaintArea = render.colorAt(x, y)?.let { render.isPaintArea(it) } == true
            post { result(inPaintArea) }
        }
    }

    // 抬起手指
    override fun onTouchUp() {
        // The brush reset waits for the GL thread, but stroke sounds stop at once on the calling
        // thread.
        queueEvent {
            render.resetBrush()
        }
        PaintSoundManager.stopAll()
    }

    // 恢复操作
    override fun reset() {
        // Keeps the count from going negative when there is nothing to step back.
        if (onceOptionCount > 0) {
            onceOptionCount -= 1
        }
        operatorHelper.updateTime()
        queueEvent {
            render.undo()
        }
        requestRender()
    }

    // 撤销操作
    override fun undo() {
        operatorHelper.updateTime()
        // Only prepares a batch fill on the render, on the GL thread; the render itself is
        // requested right away.
        queueEvent {
            render.prepareBatchFill()
        }
        requestRender()
    }

    override fun redo() {
        // Same path as startPainting: a timestamp update, then render.redo on the GL thread.
        startPainting()
    }

    override fun clearCanvas() {
        // Moves to the next zoom state around the view centre, for example (540, 960) on a
        // 1080×1920 view.
        gestureHandler.zoomToNextState(width / 2f, height / 2f)
    }

    // 开始绘画
    override fun startPainting() {
        operatorHelper.updateTime()
        queueEvent {
            render.redo()
        }
        requestRender()
    }

    override fun onDrag(startX: Float, startY: Float, curX: Float, curY: Float, isFirstDown: Boolean) {
        operatorHelper.updateTime()
        queueEvent {
            render.onBrushMove(curX, curY, isFirstDown)
            requestRender()
        }
        // Sound is handled on the UI thread after the move has been queued; without a resource
        // there is no sound.
        val theResource = render.paintResource ?: return
        // 章不需要音效
        if (theResource.toolResEnum == PaintToolResEnum.Seal) return

        val soundPath = theResource.toolResEnum.soundId

        // A new stroke starts its sound at volume 0. Spray keeps its own volume, and other tools
        // scale volume with distance from the stroke start: 50 px gives 0.5, and 100 px or more
        // gives 1.0.
        if (isFirstDown) {
            PaintSoundManager.loadAndPlay(soundPath, 0f, true)
        } else if (theResource.toolResEnum == PaintToolResEnum.Spray) {
            PaintSoundManager.refreshVolume(soundPath)
        } else {
            val dis = distance(startX, startY, curX, curY)
            val volume = minOf(dis / 100f, 1.0f)
            PaintSoundManager.updateVolume(soundPath, volume)
        }
    }

    override fun stopPainting() {
        // Zeroes the counter and then clears the render's records on the GL thread.
        onceOptionCount = 0
        operatorHelper.updateTime()
        queueEvent {
            render.clearRecords()
            requestRender()
        }
    }

    // 保存画布
    override fun saveCanvas() {
        // The animation is stopped and an auto-save attempted before the exit report. Without
        // changes, the report is sent only when the Activity is finishing, which requires the
        // context to be an Activity.
        cancelAnimator()
        validAutoSave()
        if (render.paintState.value.hasChanged) {
            AioThemePoint.pageExit(render.paintParamKey, onceOptionCount)
            onceOptionCount = 0
        } else {
            // 手动处于finishing状
            if ((context as Activity).isFinishing) {
                AioThemePoint.pageExit(render.paintParamKey, onceOptionCount)
            }
        }
    }

    override fun setPaintResource(next: PaintResource?) {
        // A null resource clears the brush only and leaves the gesture mode as it was.
        if (next == null) {
            queueEvent {
                render.paintResource = null
            }
            return
        }
        // The gesture mode changes at once on the UI thread, while the resource reaches the render
        // later on the GL thread.
        if (next.moduleData.type == "bucket") {
            gestureHandler.gestureMode = GestureMode.Bucket
        } else {
            gestureHandler.gestureMode = GestureMode.Drawing
        }

        queueEvent {
            render.paintResource = next
        }
    }

    override val nextFlow: Flow<Boolean>
        get() = render.renderState.distinctUntilChanged { old, new -> old == new }.conflate()
            .flowOn(Dispatchers.Main)

    override val paintStateFlow: StateFlow<ColorPaintState>
        get() = render.paintState

    override val scaleStateFlow: StateFlow<ScaleState>
        get() = gestureHandler.scaleFlow

    /**
     * Returns the render's own mutable flow, so values written here reach the render.
     */
    val pickColorFlow: MutableStateFlow<String>
        get() = render.colorHexFlow

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mainSupervisorScope.launch {
            // While this flow emits true (single-finger mode), one finger moves the canvas instead of drawing.
            AppGlobal.interstitialLoadedFlow.collect { isLoad ->
                gestureHandler.setEnable(isLoad)
            }
        }
        // Applies every paint mode from PaintHelper.modeState to the gesture handler.
        mainSupervisorScope.launch(AppDispatchers.io()) {
            val flow = PaintHelper.modeState
            flow.collectIn(mainSupervisorScope) {
                gestureHandler.paintMode = it
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the scope stops the attach-time collectors and any pending save not launched
        // as NonCancellable, before sounds are released.
        mainSupervisorScope.cancel()
        cancelAnimator()
        PaintSoundManager.release()
    }

    // 保存绘制记录
    override fun onSaveInstanceState(): Parcelable? {
        // The timestamp is reset and a record saved on the main thread only when the render holds
        // one; the bitmap returned is recycled.
        operatorHelper.resetTime()
        mainSupervisorScope.launch(Dispatchers.Main.immediate) {
            if (!render.paintState.value.hasRecord) {
                return@launch
            }
            render.saveRecord()?.recycleBitmap()
        }
        return super.onSaveInstanceState()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The dispatcher is cancelled before GLSurfaceView handles the surface loss.
        glThreadDispatcher.cancel()
        super.surfaceDestroyed(holder)
    }

    /**
     * Called once, lazily, through render during construction, and its result is used as Render.
     */
    abstract fun createRender(): BasePaintGLRender
}
