/*
 * Animator listener that, when an animation ends, hides one text view and animates the like-count
 * view to the count formatted by CommunityHelper; start, cancel and repeat do nothing.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.animation.Animator
import android.widget.TextView
import com.jalnoren.color.utils.kt.setVisible
import com.ralbetec.jalnoren.color.ui.view.LikeNumDumpTextView
import com.ralbetec.jalnoren.color.util.CommunityHelper

class HideAndUpdateEndListener(
    private val view: TextView,
    private val dumpView: LikeNumDumpTextView,
    private val likeNum: Long,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    /**
     * Android animators call onAnimationEnd after onAnimationCancel as well, so a cancelled
     * animation also hides the view and updates the count.
     */
    override fun onAnimationEnd(animation: Animator) {
        view.setVisible(false)
        dumpView.animateText(CommunityHelper.formatCount(likeNum, false))
    }

    override fun onAnimationRepeat(animation: Animator) = Unit
}
