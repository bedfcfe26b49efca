/*
 * Points at a target view with a focus window and a bouncing finger image, and reports back when
 * the focus finishes. After the target's first layout, the window is fitted to the target's bounds
 * with small insets, and the finger is placed above and to the left of it. The lambda given to
 * focusOn calls the onFocusEnd argument, then onGuideComplete, then dismisses the popup. The
 * finger animation repeats forever, so it is kept in a field that notifyDismiss cancels.
 */
package com.ralbetec.jalnoren.color.ui.popup.guide

import android.animation.Animator
import android.content.Context
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.ralbetec.jalnoren.color.util.pxToAutoInt

internal class EffectGuidePopup(
    context: Context,
    private val targetView: View,
    private val onFocusEnd: () -> Unit
) : BaseGuidePopup(context) {
    /**
     * Holds the endless finger bounce so notifyDismiss can stop it; null before the first layout
     * and after dismissal.
     */
    private var animator: Animator? = null

    private val finger by lazy { (findViewById(R.id.finger_iv) as ImageView) }

    override fun getLayoutId() = R.layout.color_popup_guide_effect
    override fun onBindView(popupView: BaseXPopupView) {
        super.onBindView(popupView)
        backgroundView.setBlur(3)
        targetView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes the body run once per onBindView rather than
                // on every later layout pass.
                targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val targetLocation = IntArray(2)
                targetView.getLocationInWindow(targetLocation)
                // The insets are uneven: 5 from the left, right and bottom edges but 10 from the
                // top, all passed through pxToAutoInt.
                val left = targetLocation[0] + 5.pxToAutoInt()
                val top = targetLocation[1] + 10.pxToAutoInt()
                val right = targetLocation[0] + targetView.width - 5.pxToAutoInt()
                val bottom = targetLocation[1] + targetView.height - 5.pxToAutoInt()
                // The target's height goes in as the first argument, the slot where
                // DoubleFingerGuidePopup passes its square size.
                backgroundView.focusOn(targetView.height, left, top, right, bottom) { _, _, _ ->
                    onFocusEnd()
                    onGuideComplete()
                    dismissInternal()
                }
                val fingerLeft = targetLocation[0] - 60.pxToAutoInt()
                val fingerTop = targetLocation[1] - 220.pxToAutoInt()
                val layoutParams = finger.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin = fingerLeft
                    layoutParams.topMargin = fingerTop
                    finger.layoutParams = layoutParams
                }
                // Moves the finger 0 → 30 → 0 along Y every 500 ms and repeats until cancelled.
                animator = ObjectAnimator.ofFloat(
                    finger,
                    "translationY",
                    0f, 30f.pxToAutoFloat(), 0f
                ).apply {
                    duration = 500
                    repeatCount = ValueAnimator.INFINITE
                    start()
                }
            }
        })
    }

    override fun getPageName() = "涂层"

    override fun describe() = "效果引导@${hashCode()}"

    override fun notifyDismiss() {
        super.notifyDismiss()
        animator?.cancel()
        animator = null
    }
}
