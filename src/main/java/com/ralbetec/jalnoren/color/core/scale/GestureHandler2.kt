/*
 * Turns touch events on the colouring canvas into drawing, panning, scaling and taps. onTouch
 * feeds every event to the scale detector and tracks the drag and multi-touch state of each
 * gesture. It passes events to the tap detector only while nothing has been drawn or panned. Pans
 * and camera resets go through runOnGl to the GL thread. Every scale change, from a pinch or from
 * a ValueAnimator, goes through setScale, which clamps the value, publishes its ScaleState on
 * scaleFlow and tells the callback.
 */
package com.ralbetec.jalnoren.color.core.scale

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.opengl.GLSurfaceView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.ralbetec.jalnoren.color.core.constant.GestureMode
import com.ralbetec.jalnoren.color.core.constant.PaintMode
import com.ralbetec.jalnoren.color.gl.base.GLCamera
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 涂色画布的手势处理
 *
 * - 单指点击：着色（[GestureCallback2.onSingleTap]）
 * - 单指拖动：笔刷模式下绘制（[GestureCallback2.onDrag]），否则平移画布
 * - 双指：缩放并平移画布
 * - 双击：切换到下一个缩放等级
 */
class GestureHandler2(
    private val view: View,
    private val camera: GLCamera,
    private val callback: GestureCallback2,
) : View.OnTouchListener {

    /**
     * 由当前画笔资源决定：桶填充或者笔刷绘制
     */
    var gestureMode: GestureMode = GestureMode.Bucket

    /**
     * 涂色模式，只有笔刷模式下单指拖动才绘制
     */
    var paintMode: PaintMode = PaintMode.Normal

    /**
     * Backing flow of the current scale level; zoomToNextState reads it to pick the next level.
     */
    private val scaleStateFlow = MutableStateFlow(ScaleState.Small)
    val scaleFlow: StateFlow<ScaleState>
        get() = scaleStateFlow

    // single-finger mode (the page's touch switch): one finger moves the canvas instead of drawing
    private var enable = false
    /**
     * Absolute scale, kept between Small and ExtraLarge by setScale; pinches multiply it and
     * animations start from it.
     */
    private var currentScale = ScaleState.Small.scaleValue
    private var scaleAnimator: ValueAnimator? = null

    // 当前拖动状态
    private var dragging = false
    /**
     * Set by a second finger and cleared only on the next ACTION_DOWN, so the rest of that gesture
     * never draws or taps and pans by the focus point even after a finger lifts.
     */
    private var multiTouch = false
    /**
     * Where the first finger went down; strokes report it as their start and the slop distance is
     * measured from it.
     */
    private var startX = 0f
    private var startY = 0f
    /**
     * Previous pan reference, a single finger or the mean of all fingers, so each move pans only
     * by the difference.
     */
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(view.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            setScale(currentScale * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val tapDetector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            callback.onSingleTap(e.x, e.y)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoomToNextState(e.x, e.y)
            return true
        }
    })

    /**
     * Drawing needs the drawing gesture mode, the brush paint mode and single-finger mode off; in
     * any other combination one finger pans.
     */
    private val canDraw: Boolean
        get() = gestureMode == GestureMode.Drawing && paintMode == PaintMode.Brush && !enable

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Taken before the switch, so the event that ends a drag, such as ACTION_UP, is still kept
        // from the tap detector.
        val wasDragging = dragging
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                multiTouch = false
                dragging = false
                startX = event.x
                startY = event.y
                lastX = event.x
                lastY = event.y
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger ends any stroke: from here on the gesture only scales and pans.
                multiTouch = true
                if (dragging) {
                    dragging = false
                    callback.onTouchUp()
                }
                // Resetting the reference to the new focus keeps the second finger's arrival from
                // making the canvas jump.
                lastX = focusX(event)
                lastY = focusY(event)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // The lifted finger no longer counts towards the focus point.
                val up = event.actionIndex
                var sx = 0f
                var sy = 0f
                for (i in 0 until event.pointerCount) if (i != up) {
                    sx += event.getX(i)
                    sy += event.getY(i)
                }
                // pointerCount still includes the lifted finger, so dividing by one less averages
                // the fingers that stay; with two fingers this is the remaining finger's own
                // position.
                lastX = sx / (event.pointerCount - 1)
                lastY = sy / (event.pointerCount - 1)
            }

            MotionEvent.ACTION_MOVE -> {
                if (multiTouch) {
                    val fx = focusX(event)
                    val fy = focusY(event)
                    pan(fx - lastX, fy - lastY)
                    lastX = fx
                    lastY = fy
                } else if (canDraw) {
                    // The first move after down reports isFirstDown as true, and every move passes
                    // the down point as the stroke start.
                    callback.onDrag(startX, startY, event.x, event.y, !dragging)
                    dragging = true
                } else if (dragging || distance(startX, startY, event.x, event.y) > TOUCH_SLOP) {
                    dragging = true
                    pan(event.x - lastX, event.y - lastY)
                    lastX = event.x
                    lastY = event.y
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Sent on every up or cancel, including after taps and pans that drew nothing.
                callback.onTouchUp()
                dragging = false
            }
        }
        // Taps only count while the finger did not draw or move the canvas.
        if (!dragging && !wasDragging && !multiTouch) {
            tapDetector.onTouchEvent(event)
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture and its later
        // pointers coming to this listener.
        return true
    }

    /**
     * 切换到下一个缩放等级
     */
    fun zoomToNextState(focusX: Float, focusY: Float) {
        val next = ScaleState.getNextScaleLevel(scaleStateFlow.value)
        animateScale(next.scaleValue, focusX, focusY)
    }

    /**
     * 恢复最小缩放并居中
     */
    fun centerAt(focusX: Float, focusY: Float) {
        runOnGl { camera.resetOffset() }
        animateScale(ScaleState.Small.scaleValue, focusX, focusY)
    }

    private fun animateScale(target: Float, focusX: Float, focusY: Float) {
        // Cancelling first lets a double tap during an animation start from the scale already
        // reached, instead of two animators competing.
        scaleAnimator?.cancel()
        scaleAnimator = ValueAnimator.ofFloat(currentScale, target).apply {
            duration = ANIM_DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener { setScale(it.animatedValue as Float, focusX, focusY) }
            start()
        }
    }

    private fun setScale(scale: Float, focusX: Float, focusY: Float) {
        // A pinch that would pass ExtraLarge stops at ExtraLarge, and one below Small stops at
        // Small, so the level and the callback only see values in range.
        currentScale = scale.coerceIn(ScaleState.Small.scaleValue, ScaleState.ExtraLarge.scaleValue)
        scaleStateFlow.value = ScaleState.getScaleLevel(currentScale)
        callback.onScale(currentScale, focusX, focusY)
    }

    private fun pan(dx: Float, dy: Float) {
        // Screen y grows downwards, the camera's upwards.
        runOnGl { camera.pan(dx, -dy) }
    }

    private fun runOnGl(block: () -> Unit) {
        // Without a GLSurfaceView the block runs at once on the calling thread and the view is
        // invalidated. With one, the block is queued on the GL thread and a render is requested
        // after it.
        val surfaceView = view as? GLSurfaceView
        if (surfaceView == null) {
            block()
            view.invalidate()
            return
        }
        surfaceView.queueEvent {
            block()
            surfaceView.requestRender()
        }
    }

    /**
     * Mean position of all pointers in the event, used as the two-finger focus.
     */
    private fun focusX(event: MotionEvent): Float {
        var sum = 0f
        for (i in 0 until event.pointerCount) sum += event.getX(i)
        return sum / event.pointerCount
    }

    private fun focusY(event: MotionEvent): Float {
        var sum = 0f
        for (i in 0 until event.pointerCount) sum += event.getY(i)
        return sum / event.pointerCount
    }

    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x2 - x1
        val dy = y2 - y1
        return kotlin.math.sqrt(dx * dx + dy * dy)
    }

    private companion object {
        const val TOUCH_SLOP = 12f
        const val ANIM_DURATION = 250L
    }
}
