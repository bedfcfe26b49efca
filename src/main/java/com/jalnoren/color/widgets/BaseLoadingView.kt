/*
 * Shows a centred loading image on a white frame and spins it endlessly, one full turn every 2
 * seconds at constant speed. Spinning starts when this view becomes visible and stops when it is
 * hidden or detached. The stop records whether the spin was running, so reattaching resumes only
 * in that case. setRotateEnable can block starting, and setLoadingSize resizes the image while
 * keeping the turn centred.
 */
package com.jalnoren.color.widgets

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.jalnoren.R
import com.jalnoren.color.utils.kt.toPxInt

open class BaseLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): AutoRoundFrameLayout(context, attrs) {
    private val imageView = AppCompatImageView(context)
    private val animator: ObjectAnimator
    /**
     * Null while the superclass constructor runs, before animator exists; onVisibilityChanged
     * ignores calls until then.
     */
    private var ready: Boolean? = null
    private var resumeOnAttach = false
    private var rotateEnable = true

    init {
        setBackgroundColor(Color.WHITE)
        addView(imageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            width = 96.toPxInt()
            height = 96.toPxInt()
            gravity = Gravity.CENTER
        })
        imageView.setImageResource(R.drawable.loading_img)
        animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f)
        // Pivot at half the layout width and height, so the image turns about its centre.
        imageView.pivotX = imageView.layoutParams.width / 2f
        imageView.pivotY = imageView.layoutParams.height / 2f
        animator.duration = 2_000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        ready = true
    }

    private fun startAnimation() {
        if (visibility == VISIBLE && rotateEnable) {
            // A running spin is cancelled and restarted from 0 degrees.
            if (animator.isRunning) animator.cancel()
            animator.start()
        }
    }

    private fun pauseAnimation() {
        // Read before cancel, which would make isRunning false.
        resumeOnAttach = animator.isRunning
        animator.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // 如果还未初始化完成则忽略
        if (ready == null) return
        // Checks this view's own visibility, not the argument, so a change on an ancestor calls
        // startAnimation as long as this view itself stays VISIBLE.
        if (this.visibility == VISIBLE) {
            startAnimation()
        } else {
            pauseAnimation()
        }
    }

    /**
     * Whether the image may turn; turning it off stops a running turn.
     */
    fun setRotateEnable(enable: Boolean) {
        rotateEnable = enable
        if (!enable) pauseAnimation()
    }

    /** Starts turning the image (while visible and turning is enabled). */
    fun start() {
        startAnimation()
    }

    /**
     * Only FrameLayout params are handled, which is the type given in init. Setting layoutParams
     * again asks for a new layout, and the pivot moves to the new centre: for example, 120 px
     * gives a pivot of 60, 60.
     */
    fun setLoadingSize(sizePx: Int) {
        imageView.run {
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                    width = sizePx
                    height = sizePx
                    imageView.pivotX = layoutParams.width / 2f
                    imageView.pivotY = layoutParams.height / 2f
                }
            }
        }
    }
}
