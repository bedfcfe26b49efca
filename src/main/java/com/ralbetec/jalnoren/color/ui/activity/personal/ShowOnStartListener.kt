/*
 * Animator listener that, as an animation starts, resets a text view to full alpha and zero
 * vertical translation and makes it visible; the other callbacks do nothing.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.animation.Animator
import android.widget.TextView
import com.jalnoren.color.utils.kt.setVisible

class ShowOnStartListener(
    private val view: TextView
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        view.alpha = 1f
        view.translationY = 0f
        view.setVisible(true)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
