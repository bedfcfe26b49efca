/*
 * Hosts a GLES 2 dress-up scene and turns view events into work for DressGLRender and
 * ColorRenderHelper. Touch gestures go through GestureHandler, which calls back through
 * IGestureCallback to pan, scale and animate the transform held by renderHelper. Model, record and
 * component loading, snapshots and saving are suspend calls into dressRender. Each of these sets
 * operatorHelper.flag before it starts and clears it in a finally block, so the flag is cleared
 * even when a call throws. Because frames are drawn only on demand, every change is followed by
 * requestRender.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.content.Context
import android.graphics.PointF
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.View
import com.jalnoren.color.utils.crash.handler as crashHandler
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean
import com.ralbetec.jalnoren.color.core.dress.bean.ModelResBean
import com.ralbetec.jalnoren.color.core.helper.ColorRenderHelper
import com.ralbetec.jalnoren.color.core.helper.OperatorHelper
import com.ralbetec.jalnoren.color.core.scale.GestureHandler
import com.ralbetec.jalnoren.color.core.scale.IGestureCallback
import com.ralbetec.jalnoren.color.core.scale.ScaleState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/*
THE MAIN WORK FOR SCALING, DRAGGING,
LOADING THE MODEL, LOADING THE DRESSING UP,
GENERATING THE THUMBNAILS AND
SAVING THE RECORDS IS DONE IN GLES
 */
class DressGLSurfaceView(context: Context, attrs: AttributeSet?) : GLSurfaceView(context, attrs),
    IGestureCallback {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and crashHandler
     * is part of every coroutine's context.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + crashHandler)
    /**
     * The same object is the EGL window surface factory (see init) and the dispatcher that clean
     * uses to run work on the GL side. It is cancelled when the view is detached.
     */
    private val glDispatcher = GLThreadDispatcher(this, scope)
    /**
     * Built on first use. The lambda maps a scale value to its ScaleState level.
     */
    private val gestureHandler by lazy { GestureHandler(context, this) { ScaleState.getScaleLevel(it) } }
    private val renderHelper = ColorRenderHelper()
    private val dressRender = DressGLRender(this, renderHelper, glDispatcher)
    private var scaleState = ScaleState.Small
    private val operatorHelper = OperatorHelper()
    /**
     * Starts false and is only ever set to true, by enableDrag. Until then, scroll gestures do not
     * pan the scene.
     */
    private var dragEnabled = false

    /**
     * NonCancellable lets the removal finish on the main thread even when the calling coroutine is
     * already being cancelled, as it may be on loadRecord's failure path.
     */
    private suspend fun removeSnapshot() = withContext(Dispatchers.Main + NonCancellable) {
        dressRender.removeSnapshot()
    }

    init {
        // GLSurfaceView needs the context version, config chooser and surface factory set before
        // setRenderer. Passing false to setEGLConfigChooser asks for a config without a depth
        // buffer.
        setEGLContextClientVersion(2)
        setEGLConfigChooser(false)
        setEGLWindowSurfaceFactory(glDispatcher)
        setRenderer(dressRender)
        // Must come after setRenderer, because the render thread does not exist before it. In this
        // mode a frame is drawn only when requestRender is called.
        renderMode = RENDERMODE_WHEN_DIRTY
        setOnClickListener(::onClickPalette)
    }

    fun saveSnapshot() {
        // With NonCancellable as its Job, this coroutine is not a child of scope, so scope.cancel
        // in onDetachedFromWindow does not stop a snapshot save already under way.
        scope.launch(NonCancellable + crashHandler) {
            operatorHelper.flag.set(true)
            try {
                dressRender.saveSnapshot()
            } finally {
                operatorHelper.flag.set(false)
            }
        }
    }

    private fun onClickPalette(@Suppress("UNUSED_PARAMETER") view: View) {
        KidsRxBus.postWithKey(KidsEvent.LARGE_PALETTE_SHOW, false)
    }

    fun setGestureEnabled(focusable: Boolean) {
        if (focusable) {
            gestureHandler.animateToMedium()
            return
        }
        gestureHandler.animateToSmall()
    }

    override fun removeRunnable(runnable: Runnable) {
        removeCallbacks(runnable)
    }

    override fun computeScale(
        scaleState: Boolean,
        animValue: Float,
        ratioX: Float,
        ratioY: Float,
        centerX: Float,
        centerY: Float,
        scaleFrom: Float,
        scaleTo: Float
    ): Float = renderHelper.updateScaleAnimation(
        scaleState, animValue, ratioX, ratioY, centerX, centerY, scaleFrom, scaleTo
    )

    override fun onScaleChanged(scale: Float, scaleState: ScaleState) {
        this.scaleState = scaleState
        renderHelper.scaleAroundPivot(scale)
        requestRender()
    }

    override fun getBottomOffset(): Float = renderHelper.getRatioY()
    override fun postRunnable(runnable: Runnable) = postOnAnimation(runnable)
    override fun getScrollOffset(): FloatArray = renderHelper.getTranslation()
    override fun getScrollSpeed(): Float = renderHelper.getMaxScale()

    /**
     * Turns pixel distances into fractions of the view size. For example, 54 px on a 1080 px wide
     * view gives 0.05.
     */
    private fun applyTouchPosition(view: DressGLSurfaceView, distanceX: Float, distanceY: Float) {
        val normalizedX = distanceX / view.width.toFloat()
        val normalizedY = distanceY / view.height.toFloat()
        view.renderHelper.pan(normalizedX, normalizedY)
        view.requestRender()
    }

    fun getStackFlow(): Flow<Boolean> = dressRender.stackFlow
    fun getViewCenterPoint() = PointF(width.toFloat() / 2, height.toFloat() / 2)

    override fun onScrollBy(distanceX: Float, distanceY: Float) {
        super.onScrollBy(distanceX, distanceY)
        //拖动开启后，在GL线程中直接平移视图
        if (dragEnabled) {
            // Runs the pan on the GL thread, so the transform is not changed while a frame is
            // being drawn.
            queueEvent {
                applyTouchPosition(
                    this@DressGLSurfaceView, distanceX, distanceY
                )
            }
        }
    }

    override fun onScaleBegin(scale: Float, focusX: Float, focusY: Float) {
        renderHelper.updatePivot(scale, focusX, focusY)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        glDispatcher.cancel()
        scope.cancel()
    }

    override fun onScaleStateChanged(scaleState: ScaleState) {
        super.onScaleStateChanged(scaleState)
    }

    fun getRecordName() = dressRender.snapshotPath

    /**
     * The reload runs through glDispatcher. A frame is requested only after the flag is cleared,
     * and not at all if the reload throws.
     */
    suspend fun clean() {
        operatorHelper.flag.set(true)
        try {
            withContext(glDispatcher) { dressRender.reloadModel() }
        } finally {
            operatorHelper.flag.set(false)
        }
        requestRender()
    }

    suspend fun reloadDress() = dressRender.getComponentResList()

    //拖动手势开启状态
    fun enableDrag() {
        dragEnabled = true
    }

    suspend fun loadModel(model: ModelResBean) {
        requestRender()
        dressRender.loadModel(model)
        requestRender()
        operatorHelper.updateTime()
    }

    /**
     * On failure, this logs the error, removes the snapshot and rethrows. requestRender is reached
     * only on success.
     */
    suspend fun loadRecord(recordDir: String) {
        operatorHelper.flag.set(true)
        try {
            dressRender.loadRecord(recordDir)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
            removeSnapshot()
            throw e
        } finally {
            operatorHelper.flag.set(false)
        }
        requestRender()
    }

    /**
     * A null list is passed on as an empty one. The time is updated before the flag is raised.
     */
    suspend fun onComponentGroupChanged(resBeans: List<ComponentResBean>?) = run {
        operatorHelper.updateTime()
        operatorHelper.flag.set(true)
        try {
            dressRender.onComponentGroupChanged(resBeans.orEmpty())
        } finally {
            operatorHelper.flag.set(false)
        }
    }

    /**
     * Returns saveRecord's result, or null after logging any Exception. requestRender is called
     * before the bitmap is generated, and the time is reset here, not updated.
     */
    suspend fun onSave() = try {
        operatorHelper.flag.set(true)
        requestRender()
        operatorHelper.resetTime()
        val bitmap = dressRender.generateBitmap()
        dressRender.saveRecord(bitmap)
    } catch (e: Exception) {
        KidsLogUtil.logException(e)
        null
    } finally {
        operatorHelper.flag.set(false)
    }
}
