/*
 * Shakes a view sideways in an endless loop with a one-second pause between runs, only while the
 * lifecycle is resumed. start launches a single coroutine job. Each pass suspends until the
 * animator's end listener resumes it. If that job is cancelled, invokeOnCancellation stops the
 * running animator. The shared animator field is cleared before each new run.
 */
package com.ralbetec.jalnoren.color.util.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.LifecycleCoroutineScope
import com.ralbetec.jalnoren.color.util.cancelJob
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class DrawCompleteTopAnimatorHelper(private val targetView: View, private val lifecycleCoroutineScope: LifecycleCoroutineScope) {

    private fun createAnimator(): Animator {
        // The keyframes 0, 20, 0, 20, 0 make two swings to the right and back, with 150 ms for
        // each segment of the 600 ms animation.
        return ObjectAnimator.ofFloat(targetView, "translationX", 0f, 20f, 0f, 20f, 0f).apply {
            duration = 600
            interpolator = LinearInterpolator()
        }
    }

    private var job: Job? = null

    /**
     * NonCancellable lets the job be cancelled even when the calling coroutine is already
     * cancelled.
     */
    suspend fun cancel() = withContext(NonCancellable) {
        job?.cancel()
    }

    /**
     * 循环播放抖动动画，每次结束后间隔 1 秒
     */
    fun start() {
        job.cancelJob()
        job = lifecycleCoroutineScope.launchWhenResumed {
            while (true) {
                suspendCancellableCoroutine<Unit> { con ->
                    cancelAnimator()
                    animator = createAnimator()
                    animator?.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            con.resume(Unit)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // If the animation is cancelled from outside, the suspended pass is
                            // cancelled and the loop ends. cancelAnimator removes the listeners
                            // before it cancels, so its own cancel never reaches this callback.
                            con.cancel()
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                    animator?.start()
                    con.invokeOnCancellation {
                        cancelAnimator()
                    }
                }
                delay(1000)
            }
        }
    }

    private var animator: Animator? = null

    private fun cancelAnimator(){
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }
}
