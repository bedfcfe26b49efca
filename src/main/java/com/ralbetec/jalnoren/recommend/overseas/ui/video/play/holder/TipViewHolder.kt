/*
 * Fades a memory tip in and out by animating the alpha of its text view. One ObjectAnimator is
 * kept in a field, and each new fade cancels the one before it. showVideoSingleMemory does nothing
 * in the small window. Otherwise it fades the tip in and, three seconds later, hands off to
 * hideMemoryTip. hideMemoryTip fades the tip out and collapses the container, and onDestroy
 * cancels any animator still running.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.databinding.ViewHolderVideoTipBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 提示区域
 */
class TipViewHolder : ImplVideoViewHolder() {

    /**
     * Holds the latest fade in or fade out, so the auto-hide check can tell whether a newer
     * animation has taken over.
     */
    private var animator: ObjectAnimator? = null
    private lateinit var vBinding: ViewHolderVideoTipBinding


    override fun getHolderType() = TipViewHolder::class.java.name

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onNewIntent(intent: Intent?) {

    }

    override fun initData() {

    }

    override fun handleIntent(intent: Intent?) {

    }

    override fun initView(root: ViewGroup) {
        // Must run before either tip method, because vBinding is lateinit; the !! throws if
        // tip_container is absent.
        vBinding = ViewHolderVideoTipBinding.bind(root.findViewById<View>(R.id.tip_container)!!)
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (animator?.isStarted == true) {
            animator?.cancel()
        }
    }

    /**
     * 缓存提示
     */
    fun showVideoSingleMemory() {
        if (playerAnimViewHolder?.isSmallNow == true) {
            //小窗不显示
            return
        }
        //显示缓存提示
        animator?.cancel()
        // After the 500 ms start delay, the fade runs from alpha 0 to 1 over 500 ms, so the tip is
        // fully shown about 1 s after the call.
        animator = ObjectAnimator.ofFloat(vBinding.tvMemoryTip, "alpha", 0f, 1f)
        animator?.startDelay = 500
        animator?.duration = 500
        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // The container is made visible only when the fade actually begins, not during the
                // start delay.
                vBinding.root.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                vBinding.tvMemoryTip.alpha = 1f
                coroutineScope.launch {
                    delay(3000)
                    // The identity check stops an outdated show from hiding the tip: if another
                    // show or a hide replaced animator within the 3000 ms, nothing happens.
                    if (animator === animation) {
                        hideMemoryTip()
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                // Pins alpha at 1 so that a cancelled fade in leaves the tip fully shown rather
                // than half faded.
                vBinding.tvMemoryTip.alpha = 1f
            }
        })
        animator?.start()
    }

    /**
     * 隐藏缓存提示
     */
    fun hideMemoryTip() {
        // Returns early when the tip is already collapsed, so no fade out runs a second time.
        if (vBinding.root.visibility == View.GONE) return

        animator?.cancel()

        animator = ObjectAnimator.ofFloat(vBinding.tvMemoryTip, "alpha", 1f, 0f)
        animator?.duration = 500
        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                vBinding.tvMemoryTip.alpha = 0f
                vBinding.root.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                // Cancelling the fade out still finishes the hide, so a later show always starts
                // from a collapsed, transparent tip.
                vBinding.tvMemoryTip.alpha = 0f
                vBinding.root.visibility = View.GONE
            }
        })
        animator?.start()
    }
}
