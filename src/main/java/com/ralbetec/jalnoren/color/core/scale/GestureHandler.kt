/*
 * Animates the dress-up canvas scale frame by frame. animateTo posts a Runnable through
 * IGestureCallback. Each run asks computeScale for the scale at the elapsed fraction of
 * ANIM_DURATION, reports it with its ScaleState, and reposts itself until the fraction reaches 1.
 * A new animation first removes the pending runnable, so only one runs at a time, and it starts
 * from the last scale reached.
 */
package com.ralbetec.jalnoren.color.core.scale

import android.content.Context
import android.os.SystemClock

/**
 * 换装页的缩放动画：在视图的动画帧上逐帧把画布缩放到指定等级
 * @param scaleStateOf 缩放值对应的缩放等级
 */
class GestureHandler(
    context: Context,
    private val callback: IGestureCallback,
    private val scaleStateOf: (Float) -> ScaleState
) {
    /**
     * Last scale this handler produced; it starts at Small and only the animation frames change
     * it.
     */
    private var scale = ScaleState.Small.scaleValue
    private var animRunnable: Runnable? = null

    /**
     * 放大到中等缩放，保持当前平移
     */
    fun animateToMedium() {
        val offset = callback.getScrollOffset()
        animateTo(ScaleState.Medium.scaleValue, offset[0], offset[1])
    }

    /**
     * 缩回原始大小并居中
     */
    fun animateToSmall() {
        animateTo(ScaleState.Small.scaleValue, 0f, 0f)
    }

    private fun animateTo(target: Float, centerX: Float, centerY: Float) {
        animRunnable?.let { callback.removeRunnable(it) }
        val from = scale
        val offset = callback.getScrollOffset()
        val startTime = SystemClock.uptimeMillis()
        val runnable = object : Runnable {
            override fun run() {
                // The fraction is capped at 1, so a frame arriving 300 ms after the start ends the
                // animation at its target instead of overshooting.
                val progress = ((SystemClock.uptimeMillis() - startTime) / ANIM_DURATION.toFloat()).coerceAtMost(1f)
                // getScrollOffset gives y already multiplied by the y ratio, so the non-scaleState
                // form divides it back.
                scale = callback.computeScale(
                    false, progress, offset[0], offset[1], centerX, centerY, from, target
                )
                val state = scaleStateOf(scale)
                callback.onScaleChanged(scale, state)
                if (progress < 1f) {
                    callback.postRunnable(this)
                } else {
                    animRunnable = null
                    callback.onScaleStateChanged(state)
                }
            }
        }
        animRunnable = runnable
        callback.postRunnable(runnable)
    }

    companion object {
        const val ANIM_DURATION = 250L
    }
}
