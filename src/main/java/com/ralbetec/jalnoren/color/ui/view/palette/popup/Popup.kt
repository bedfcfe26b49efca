/*
 * Shows a view as a transient popup over an Activity. showAt wraps it in a full-screen
 * PopupDecorView, places it at x and y, and grows it in from its bottom centre. While it shows, a
 * 5 s timer dismisses it, and touches inside the content or ignoredArea restart that timer. A
 * POPUP_STATE event of true pauses the timer and false restarts it. Touches elsewhere, or the back
 * or escape key, dismiss at once, and dismiss shrinks the view out before detaching the decor
 * view.
 */
package com.ralbetec.jalnoren.color.ui.view.palette.popup

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.jalnoren.color.utils.kt.removeFromParent
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus

class Popup(
    private val activity: Activity,
    private val contentView: View,
    private val ignoredArea: Rect
) {

    private val context = contentView.context
    private val decorView = PopupDecorView(context)
    private var showing = false
    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null
    /**
     * This one Runnable is the timer token, so removeCallbacks(dismissRunnable) cancels any
     * pending auto-dismiss.
     */
    private val dismissRunnable = Runnable { onDismissTimeout() }

    private fun onDismissTimeout() {
        dismiss()
    }

    fun dismiss() {
        hide()
    }

    private fun hide() {
        // The showing flag makes sure a timer, a key and a touch that all dismiss together hide
        // the popup only once.
        if (!showing) {
            return
        }
        // Listeners are removed before cancel because cancelling an Animator still calls
        // onAnimationEnd, which for an earlier hide would detach the decor view.
        showAnimator?.removeAllListeners()
        showAnimator?.cancel()
        hideAnimator?.removeAllListeners()
        hideAnimator?.cancel()
        showing = false
        val a1 = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f)
        // With the pivot at the bottom centre, the view slides up by its own height while it
        // shrinks to nothing.
        val a2 = ObjectAnimator.ofFloat(
            contentView,
            "translationY",
            0f,
            -contentView.measuredHeight.toFloat()
        )
        val a3 = ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0f)
        val a4 = ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(a1, a2, a3, a4)
        animatorSet.duration = 300
        animatorSet.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                decorView.removeFromParent()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        decorView.removeCallbacks(dismissRunnable)
        animatorSet.start()
        hideAnimator = animatorSet
    }

    private fun show() {
        // The view stays hidden until the animation starts, so it does not flash at full size
        // before the first frame.
        contentView.setVisible(false)
        // Removing the hide listeners first keeps a cancelled hide from detaching the decor view
        // that showAt has just added.
        hideAnimator?.removeAllListeners()
        hideAnimator?.cancel()
        showing = true
        val a1 = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f)
        val a2 = ObjectAnimator.ofFloat(
            contentView,
            "translationY",
            -contentView.measuredHeight.toFloat(),
            0f
        )
        val a3 = ObjectAnimator.ofFloat(contentView, "scaleX", 0f, 1f)
        val a4 = ObjectAnimator.ofFloat(contentView, "scaleY", 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(a1, a2, a3, a4)
        animatorSet.duration = 300
        animatorSet.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {
                contentView.setVisible(true)
                // Being clickable lets the decor take touches, and being focusable in touch mode
                // lets it hold focus for the key handling below.
                decorView.isClickable = true
                decorView.isFocusableInTouchMode = true
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        decorView.postDelayed(dismissRunnable, 5000)
        animatorSet.start()
        showAnimator = animatorSet
    }

    fun showAt(x: Int, y: Int) {
        // The decor is cleared first so that showAt can run again on the same Popup.
        decorView.removeFromParent()
        decorView.removeAllViews()
        decorView.addView(contentView)
        activity.addContentView(
            decorView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        // UNSPECIFIED specs give the content its natural size. That size then sets its layout
        // size, the animation pivot and the slide distance.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(widthSpec, heightSpec)
        val lp = contentView.layoutParams
        if (lp is FrameLayout.LayoutParams) {
            lp.width = contentView.measuredWidth
            lp.height = contentView.measuredHeight
            // x and y become margins inside the full-screen decor, so they are in the decor's
            // coordinates. For content measuring 200 by 120, the pivot below is (100, 120), its
            // bottom middle.
            lp.topMargin = y
            lp.leftMargin = x
            contentView.layoutParams = lp
        }
        contentView.pivotX = contentView.measuredWidth.toFloat() / 2f
        contentView.pivotY = contentView.measuredHeight.toFloat()
        show()
    }

    private inner class PopupDecorView(context: Context) : FrameLayout(context) {

        init {
            // The direction is fixed to left-to-right so that leftMargin always counts from the
            // left edge.
            layoutDirection = LAYOUT_DIRECTION_LTR
        }

        @SuppressLint("CheckResult")
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            KidsRxBus.subscribeOnMain(this, KidsEvent.POPUP_STATE) {
                onPopupStateChanged(it as Boolean)
            }
        }

        private fun onPopupStateChanged(showing: Boolean) {
            // A value of true pauses auto-dismiss, and false starts a fresh 5000 ms wait.
            if (showing) {
                decorView.removeCallbacks(dismissRunnable)
            } else {
                decorView.postDelayed(dismissRunnable, 5000)
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            KidsRxBus.unregister(this)
            decorView.removeCallbacks(dismissRunnable)
        }

        override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
            // Acts only on key release, and consumes the event so the key does not also reach the
            // activity.
            if (event != null && (event.keyCode == KeyEvent.KEYCODE_BACK
                        || event.keyCode == KeyEvent.KEYCODE_ESCAPE) && event.action == KeyEvent.ACTION_UP
            ) {
                dismiss()
                return true
            }
            return super.dispatchKeyEvent(event)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
            if (ev == null) {
                return super.dispatchTouchEvent(ev)
            }
            val x = ev.x.toInt()
            val y = ev.y.toInt()
            // Every touch event, moves included, clears the timer. x and y are in decor
            // coordinates, the same space as the content bounds and ignoredArea.
            handler.removeCallbacks(dismissRunnable)
            if (x >= contentView.left && x < contentView.right && y >= contentView.top && y < contentView.bottom) {
                handler.postDelayed(dismissRunnable, 5000)
                return super.dispatchTouchEvent(ev)
            }
            if (ignoredArea.contains(x, y)) {
                handler.postDelayed(dismissRunnable, 5000)
                return false // 不拦截后续事件，否则会影响在ignoredArea区域内滑动或拖拽等操作
            }
            // A touch outside both areas dismisses the popup and returns false, so this view does
            // not consume the touch.
            dismiss()
            return false
        }

    }
}
