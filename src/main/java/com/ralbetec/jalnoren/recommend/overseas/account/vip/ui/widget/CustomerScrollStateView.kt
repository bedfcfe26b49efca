/*
 * An image view that slides and fades itself when a watched scroll view changes state, but only
 * while scrollStateEnable is set. Each change launches a coroutine on the main thread in the app
 * scope, which cancels the shared AnimatorSet and hands it to PromoteRightBottomHelper. Starting a
 * new animation cancels the previous coroutine first.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.widget

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.DensityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.PromoteRightBottomHelper
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import com.ralbetec.jalnoren.recommend.overseas.base.widget.scrollview.ObserveStateNestScrollView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomerScrollStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var scrollState = ObserveStateNestScrollView.ScrollState.IDLE
    /**
     * While this is false, states are ignored and not recorded, so after enabling, the first
     * reported state is compared with the last state recorded while enabled.
     */
    var scrollStateEnable = false

    private val animatorSetLazy = lazy { createAnimatorSet() }
    private val animatorSet: AnimatorSet get() = animatorSetLazy.value

    private var animationJob: Job? = null

    fun setScrollState(state: ObserveStateNestScrollView.ScrollState) {
        if (scrollStateEnable) {
            // A repeated identical state does nothing. DRAGGING and SETTLING are distinct states,
            // so moving from one to the other restarts the drag animation.
            if (scrollState != state) {
                scrollState = state
                when (state) {
                    ObserveStateNestScrollView.ScrollState.IDLE -> {
                        // Returns to rest over 1000ms, with no horizontal offset and full alpha.
                        doAnimation(this, 1000, 0F, 1F)
                    }

                    ObserveStateNestScrollView.ScrollState.DRAGGING -> {
                        animateDrag()
                    }

                    ObserveStateNestScrollView.ScrollState.SETTLING -> {
                        animateDrag()
                    }
                }
            }
        }
    }

    /**
     * Runs over 300ms with a horizontal distance of 56dp, negated in RTL layouts, fading to 0.4
     * alpha.
     */
    private fun animateDrag() {
        doAnimation(
            this,
            300,
            DensityUtils.dp2px(BBModuleManager.getContext(), if (LayoutUtils.isRtlLayout()) -56F else 56F).toFloat(),
            0.4F
        )
    }

    private fun doAnimation(
        view: View,
        duration: Int,
        distanceByX: Float,
        toAlpha: Float,
        startDelay: Long = 0,
    ) {
        // Cancelling the prior job also drops a start that is still waiting on its delay, so only
        // the latest requested animation runs.
        animationJob?.cancel()
        animationJob = BaseApp.appScope.launch(Dispatchers.Main) {
            if (startDelay != 0L) {
                delay(startDelay)
            }
            // The single AnimatorSet is reused, so it is cancelled before the helper drives it
            // again.
            animatorSet.cancel()
            PromoteRightBottomHelper.animateHorizontalSlide(view, animatorSet, duration, distanceByX, toAlpha)
        }
    }

    companion object {
        private fun createAnimatorSet(): AnimatorSet {
            return AnimatorSet()
        }
    }

}
