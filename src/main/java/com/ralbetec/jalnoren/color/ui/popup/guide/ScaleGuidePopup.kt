/*
 * Shows a zoom guide with a blurred background, a square focus window and a finger animation view,
 * all centred on a target view, plus a close button. Unlike the other guides here, it extends
 * BaseXPopup and looks up its own background and finger views lazily from the layout. It sets
 * isDismissible to false. The close button and the lambda passed to focusOn both end the popup
 * through dismissInternal.
 */
package com.ralbetec.jalnoren.color.ui.popup.guide

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.imageloader.glide.FixSvgaImageView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.ui.view.GuideBackgroundView
import com.ralbetec.jalnoren.color.util.doOnGlobalLayout
import com.ralbetec.jalnoren.color.util.pxToAutoInt

internal class ScaleGuidePopup(context: Context, private val targetView: View) : BaseXPopup(context) {
    /**
     * Resolved on first access, which happens in onBindView.
     */
    private val backgroundLazy = lazy { (findViewById(R.id.background_view) as GuideBackgroundView) }
    private val backgroundView by backgroundLazy

    private val fingerLazy = lazy { (findViewById(R.id.finger_iv) as FixSvgaImageView) }
    private val finger by fingerLazy

    private var animator: Animator? = null

    init {
        isDismissible = false
        setAnimation(PopupAnimation.NoAnimation)
    }

    private fun onCloseClick(view: View) {
        dismissInternal()
    }

    override fun describe() = "缩放引导@${hashCode()}"
    override fun getLayoutId() = R.layout.color_popup_guide_scale

    override fun notifyDismiss() {
        super.notifyDismiss()
        animator?.cancel()
        animator = null
    }

    override fun onBindView(popupView: BaseXPopupView) {
        val closeView = (findViewById(R.id.close_iv) as View)
        val closeViewLayoutParams = closeView.layoutParams
        if (closeViewLayoutParams is ViewGroup.MarginLayoutParams) {
            // Places the close button 66 scaled units below the notch height reported by
            // NotchScreenUtil, keeping it clear of the notch area.
            closeViewLayoutParams.topMargin = NotchScreenUtil.getNotchHeight(context) + 66.pxToAutoInt()
            closeView.layoutParams = closeViewLayoutParams
        }
        closeView.setOnClickListener { onCloseClick(it) }
        backgroundView.setBlur(10)
        backgroundView.setRoundRadius(1f)
        val focusSize = 800.pxToAutoInt()
        // Runs after the target's layout, so its window location and size are known.
        targetView.doOnGlobalLayout {
            val targetLocation = IntArray(2)
            targetView.getLocationInWindow(targetLocation)
            // Same centring as the double-finger guide: integer halves of the width and height are
            // added to the window position.
            val xCenter = targetLocation[0] + targetView.width / 2
            val yCenter = targetLocation[1] + targetView.height / 2
            val roundLeft = xCenter - focusSize / 2
            val roundTop = yCenter - focusSize / 2
            // The target's height is the first argument here, while the square itself is focusSize
            // on each side.
            backgroundView.focusOn(targetView.height, roundLeft, roundTop, roundLeft + focusSize, roundTop + focusSize) { _, _, _ ->
                dismissInternal()
            }
            // The finger's current width and height centre it on the target; a finger view not yet
            // laid out reports 0 for both, which would put its top-left corner on the centre.
            val fingerLeft = xCenter - finger.width / 2
            val fingerTop = yCenter - finger.height / 2
            val layoutParams = finger.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.leftMargin = fingerLeft
                layoutParams.topMargin = fingerTop
                finger.layoutParams = layoutParams
            }
        }
    }
}
