/*
 * Animates a promotion dialog in and out around the dismissal calls of BaseDialogFragment.
 * Subclasses supply a background view and a container view. show slides the container down from
 * above the screen while the background fades in, and hide plays the reverse before running a
 * callback. Both dismiss overrides go through hide, so the fragment is removed only after the exit
 * ends, unless the delay flag is set, which skips the exit and dismisses after a fixed pause.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.promote

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.viewbinding.ViewBinding
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment

abstract class BasePromotionScreenDialog<VB : ViewBinding> : BaseDialogFragment<VB>() {

    companion object {
        private const val FADE_IN_DUR: Long = 400
        private const val FADE_OUT_MAIN_DUR: Long = 700
        private const val MOVE_OUT_DUR: Long = 300
        private const val MOVE_OUT_HEAD_DUR: Long = 400
        private const val MOVE_DISTANCE: Int = 100
        private const val DELAY_DISMISS_DUR: Long = 500
    }

    /**
     * Non-null only while an exit animation runs, and cleared from its end listener through
     * setAnimatorSet.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * One-shot flag that dismissAllowingStateLoss reads and then resets.
     */
    private var delayDismiss = false

    override fun onDialogCreated(savedInstanceState: Bundle?) {
        // A restored instance is removed through the parent's dismissal directly, with no exit
        // animation, and show still runs afterward.
        if (null != savedInstanceState) {
            super.dismissAllowingStateLoss()
        }
        show()
    }

    protected fun hide(endAnimAction: () -> Unit) {
        val backgroundView = getBackgroundView() ?: return
        val containerView = getContainerView() ?: return
        // A second hide while one is running is ignored, so its callback never runs and only the
        // first one dismisses. If either view is null the method also returns without calling
        // endAnimAction.
        if (null != animatorSet) {
            return
        }
        val set = AnimatorSet()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                endAnimAction.invoke()
                // Cleared after the callback so that a later hide can start again.
                setAnimatorSet(null)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        val bgFadeOutAnim = ObjectAnimator.ofFloat(backgroundView, "alpha", 1f, 0f)
        bgFadeOutAnim.interpolator = AccelerateInterpolator()
        bgFadeOutAnim.duration = FADE_OUT_MAIN_DUR
        // Starts from the current offset. With translationY 0, the container moves 0→100 px over
        // 300 ms. It then continues from 100 px and travels to -height over 400 ms. The background
        // fades for 700 ms, matching both moves.
        val moveDistance = containerView.translationY
        val moveUpAnim = ObjectAnimator.ofFloat(containerView, "translationY", moveDistance, moveDistance + MOVE_DISTANCE)
        moveUpAnim.interpolator = LinearInterpolator()
        moveUpAnim.duration = MOVE_OUT_DUR
        val bodyExitAnim = ObjectAnimator.ofFloat(containerView, "translationY", moveDistance + MOVE_DISTANCE, -1f * containerView.height)
        bodyExitAnim.interpolator = LinearInterpolator()
        bodyExitAnim.duration = MOVE_OUT_HEAD_DUR
        // with binds to the played animator, so the fade starts together with the first move, and
        // the exit move follows that move.
        set.play(moveUpAnim).before(bodyExitAnim).with(bgFadeOutAnim)
        set.start()
        animatorSet = set
    }

    protected fun show() {
        val backgroundView = getBackgroundView() ?: return
        val containerView = getContainerView() ?: return
        val showAnimatorSet = AnimatorSet()
        val showBackgroundAnim = ObjectAnimator.ofFloat(backgroundView, "alpha", 0f, 1f)
        showBackgroundAnim.interpolator = DecelerateInterpolator()
        showBackgroundAnim.duration = FADE_IN_DUR
        // Starts one full screen height above its resting place, so the container enters from
        // above the screen.
        val showContainerAnim = ObjectAnimator.ofFloat(containerView, "translationY", -1f * resources.displayMetrics.heightPixels, 0f)
        showContainerAnim.interpolator = DecelerateInterpolator()
        showContainerAnim.duration = FADE_IN_DUR
        // Not stored in animatorSet, so a hide can start while this entry is still running.
        showAnimatorSet.play(showContainerAnim)
            .with(showBackgroundAnim)
        showAnimatorSet.start()
    }

    override fun dismiss() {
        hide(endAnimAction = {
            super.dismiss()
        })
    }

    override fun dismissAllowingStateLoss() {
        if (delayDismiss) {
            // With the flag set, the exit animation is skipped and the fragment is removed 500 ms
            // later on the UI thread.
            Utils.runOnUiThreadDelayed(
                {
                    super.dismissAllowingStateLoss()
                },
                DELAY_DISMISS_DUR,
            )
        } else {
            hide {
                super.dismissAllowingStateLoss()
            }
        }
        // Reset after both branches, so the delay applies to one dismissal only.
        delayDismiss = false
    }

    protected fun setAnimatorSet(animatorSet: AnimatorSet?) {
        this.animatorSet = animatorSet
    }

    fun setDelayDismiss(delay: Boolean) {
        this.delayDismiss = delay
    }

    abstract fun getBackgroundView(): View?
    abstract fun getContainerView(): View?
}
