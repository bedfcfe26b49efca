/*
 * Base for home-screen popup dialogs: the content view slides in from above while a mask fades in,
 * and a reverse animation runs before dismissal. Subclasses supply both views. initData starts the
 * entrance animation, and both dismiss paths go through hideWithAnimation. The shared animatorSet
 * field blocks a second exit animation while one is running. The delayDismiss flag, set by
 * setDelayDismiss, makes the next dismissAllowingStateLoss wait instead of animate, and is cleared
 * after that one call.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenButtonConfig

/**
 * Describe: 首页弹窗Dialog基类
 *
 */
abstract class BaseTableScreenDialog<VB : ViewBinding> constructor() : BaseDialogFragment<VB>() {
    /**
     * Non-null only while an exit animation runs; onAnimationEnd clears it, so a later
     * hideWithAnimation can start again.
     */
    private var animatorSet: AnimatorSet? = null
    private var delayDismiss = false

    override fun initData(savedInstanceState: Bundle?) {
        // On restore the base dismissal is called directly, skipping the exit animation; the
        // entrance animation below still starts.
        if (savedInstanceState != null) {
            //App被系统回收 弹窗自动销毁
            super.dismissAllowingStateLoss()
        }

        playShowAnimation()
    }

    abstract fun getContentView(): View?

    abstract fun getMaskView(): View?

    override fun dismiss() {
        hideWithAnimation { super.dismiss() }
    }

    override fun dismissAllowingStateLoss() {
        // The delayed path skips the exit animation, and the base dismissal runs after 500 ms.
        if (delayDismiss) {
            //延迟一会关闭 防止两个弹窗同时出现动画效果异常
            Utils.runOnUiThreadDelayed({ super.dismissAllowingStateLoss() }, 500L)
        } else {
            hideWithAnimation { super.dismissAllowingStateLoss() }
        }
        // Reset on every call, so one setDelayDismiss(true) affects only the next dismissal.
        delayDismiss = false
    }

    protected fun createCloseButtonConfig(des: String, title: String? = null): TableScreenButtonConfig {
        return TableScreenButtonConfig(
            "CloseDialog",
            des,
            null,
            title,
            1,
            0
        )
    }

    /*** 窗口销毁的动画*/
    protected fun hideWithAnimation(dismiss: () -> Unit) {
        // If either view is null, this returns without invoking dismiss.
        val mask = getMaskView() ?: return
        val content = getContentView() ?: return

        // A call made while the exit animation runs is ignored, and so is its dismiss callback.
        if (animatorSet != null) return

        animatorSet = AnimatorSet()

        animatorSet?.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    dismiss()
                    animatorSet = null
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        val maskAnim = ObjectAnimator.ofFloat(mask, "alpha", 1f, 0f)
        maskAnim.apply {
            interpolator = AccelerateInterpolator()
            duration = 700
        }
        val translationY = content.translationY
        val contentTipsAnim = ObjectAnimator.ofFloat(content, "translationY", translationY, translationY + 100)
        contentTipsAnim.apply {
            interpolator = LinearInterpolator()
            duration = 300
        }
        // Ends at minus the content height, which moves the content fully above its laid-out
        // position.
        val contentCloseAnim = ObjectAnimator.ofFloat(content, "translationY", translationY + 200, -content.height * 1f)
        contentCloseAnim.apply {
            interpolator = LinearInterpolator()
            duration = 400
        }
        animatorSet?.apply {
            // with() binds maskAnim to contentTipsAnim, so the 700 ms fade starts at 0 ms while
            // the 300 ms downward nudge of 100 px runs. The 400 ms upward exit then starts at 300
            // ms and ends together with the fade at 700 ms.
            play(contentTipsAnim).before(contentCloseAnim).with(maskAnim)
            start()
        }
    }

    /*** 窗口加载的动画*/
    protected fun playShowAnimation() {
        val mask = getMaskView() ?: return
        val content = getContentView() ?: return
        val animatorSet = AnimatorSet()

        val maskAnim = ObjectAnimator.ofFloat(mask, "alpha", 0f, 1f)
        maskAnim.apply {
            interpolator = DecelerateInterpolator()
            duration = 400
        }
        // Starts one full screen height above the laid-out position, so the content drops in from
        // off screen while the mask fades in over the same 400 ms.
        val contentAnim = ObjectAnimator.ofFloat(content, "translationY", -resources.displayMetrics.heightPixels * 1f, 0f)
        contentAnim.apply {
            interpolator = DecelerateInterpolator()
            duration = 400
        }
        animatorSet.apply {
            play(contentAnim).with(maskAnim)
            start()
        }
    }

    fun setDelayDismiss(value: Boolean) {
        delayDismiss = value
    }

    companion object {

        /*** 统一删除弹窗*/
        fun dismiss(fm: FragmentManager) {
            // Only a fragment added under this tag is found, and nothing happens when there is
            // none. For a BaseTableScreenDialog the call goes through its override, so it animates
            // or waits according to delayDismiss.
            val fragment = fm.findFragmentByTag("TableScreenDialog")
            (fragment as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }
}
