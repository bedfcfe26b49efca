/*
 * Image view that spins without end while loading: start and stop drive one looping rotation
 * animator. Detaching from the window cancels the animator and records whether it was running, so
 * a later attach restarts it if the view is visible.
 */
package com.ralbetec.jalnoren.color.ui.view.refresh

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 * Title 刷新时旋转的加载view
 */
class RefreshLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * One full turn every 300 ms at constant speed, repeated until cancelled.
     */
    private val rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
        duration = 300L
        repeatCount = ObjectAnimator.INFINITE
        interpolator = LinearInterpolator()
    }
    private var resumeOnAttach = false

    fun startRotation() {
        rotateAnimator.start()
    }

    fun stopRotation() {
        rotateAnimator.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach && visibility == VISIBLE) {
            startRotation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        //记录动画状态，重新附加时恢复
        resumeOnAttach = rotateAnimator.isRunning
        stopRotation()
    }
}
