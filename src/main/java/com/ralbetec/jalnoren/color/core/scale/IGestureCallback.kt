/*
 * Lets GestureHandler schedule animation frames on the view while the implementer does the scale
 * and offset maths. Frames arrive through postRunnable, each computeScale result comes back
 * through onScaleChanged, and the final level through onScaleStateChanged.
 */
package com.ralbetec.jalnoren.color.core.scale

/**
 * 换装页的手势回调：由 [GestureHandler] 在主线程调用，视图负责换算与重绘
 */
interface IGestureCallback {

    fun postRunnable(runnable: Runnable)

    fun removeRunnable(runnable: Runnable)

    /**
     * 按动画进度 [animValue]（0..1）把平移从 ratio 移向 center、缩放从 scaleFrom 移向 scaleTo
     * @return 当前缩放值
     */
    fun computeScale(
        scaleState: Boolean,
        animValue: Float,
        ratioX: Float,
        ratioY: Float,
        centerX: Float,
        centerY: Float,
        scaleFrom: Float,
        scaleTo: Float
    ): Float

    fun onScaleChanged(scale: Float, scaleState: ScaleState)

    fun getBottomOffset(): Float

    /**
     * 当前平移（x, y）
     */
    fun getScrollOffset(): FloatArray

    fun getScrollSpeed(): Float

    fun onScrollBy(distanceX: Float, distanceY: Float) {}

    fun onScaleBegin(scale: Float, focusX: Float, focusY: Float)

    fun onScaleStateChanged(scaleState: ScaleState) {}
}
