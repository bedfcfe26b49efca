/*
 * Shows a two-finger guide over a drawing surface. Once the surface has been laid out, it centres
 * a square focus window, a playing animation asset and a tip label on the surface's centre, using
 * window coordinates. The inherited background view does the blurring and the focusing. The lambda
 * passed to its focusOn dismisses the popup. The tip starts hidden, and the callback registered
 * through setOnFocusAnimationEnd, just before focusOn, is what shows it.
 */
package com.ralbetec.jalnoren.color.ui.popup.guide

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.utils.kt.doOnGlobalLayout
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.widgets.pag.PagView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.util.pxToAutoInt

internal class DoubleFingerGuidePopup(context: Context, private val surfaceView: View) : BaseGuidePopup(context) {
    override fun getLayoutId() = R.layout.color_popup_guide_double_finger
    override fun onBindView(popupView: BaseXPopupView) {
        super.onBindView(popupView)
        val pagView = (findViewById(R.id.pagView) as PagView)
        backgroundView.setBlur(3)
        backgroundView.setRoundRadius(1f)
        val focusSize = 800.pxToAutoInt()
        val textView = findViewById(R.id.tv_tips)
        // Hidden here so that the tip only appears from the focus-end callback registered below.
        textView.setVisible(false)
        surfaceView.doOnGlobalLayout {
            val surfaceLocation = IntArray(2)
            surfaceView.getLocationInWindow(surfaceLocation)
            // Centre in window coordinates, with integer halving: a surface at x 100 with width
            // 601 gives xCenter 100 + 300 = 400, and with a focusSize of 800 the square then runs
            // from x 0 to 800.
            val xCenter = surfaceLocation[0] + surfaceView.width / 2
            val yCenter = surfaceLocation[1] + surfaceView.height / 2
            val roundLeft = xCenter - focusSize / 2
            val roundTop = yCenter - focusSize / 2
            backgroundView.setOnFocusAnimationEnd {
                textView.setVisible(true)
            }
            backgroundView.focusOn(
                focusSize,
                roundLeft,
                roundTop,
                roundLeft + focusSize,
                roundTop + focusSize
            ) { _, _, _ ->
                dismissInternal()
            }

            // The PAG view's measured size is read inside the surface's layout callback, so the
            // centring uses whatever size that view was last measured at.
            val pagWidth = pagView.measuredWidth
            val pagHeight = pagView.measuredHeight
            val pagLeft = xCenter - pagWidth / 2
            val pagTop = yCenter - pagHeight / 2
            val pagLayoutParams = pagView.layoutParams
            if (pagLayoutParams is ViewGroup.MarginLayoutParams) {
                pagLayoutParams.leftMargin = pagLeft
                pagLayoutParams.topMargin = pagTop
                // Reassigning the params makes the view request a new layout so the new margins
                // take effect; a view with other param types keeps its position.
                pagView.layoutParams = pagLayoutParams
            }
            pagView.setVisible(true)
            pagView.setAssetsPath("pag/guide_double_finger_touch.pag")
            // Fades the animation view in over 300 ms while the asset starts playing.
            ObjectAnimator.ofFloat(pagView, View.ALPHA, 0f, 1f)
                .setDuration(300).start()
            pagView.play()

            val tvTipsLayoutParams = textView.layoutParams
            if (tvTipsLayoutParams is ViewGroup.MarginLayoutParams) {
                // Places the tip 40 scaled units below the bottom edge of the focus square; only
                // the top margin changes.
                tvTipsLayoutParams.topMargin = roundTop + focusSize + 40.pxToAutoInt()
                textView.layoutParams = tvTipsLayoutParams
            }
        }
    }

    override fun getPageName() = "双指拖动"

    override fun describe() = "涂色引导-双指引导"
}
