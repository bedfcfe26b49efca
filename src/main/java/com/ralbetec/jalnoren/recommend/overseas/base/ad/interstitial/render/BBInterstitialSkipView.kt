/*
 * Supplies the countdown skip badge for an interstitial. getSkipViewLayout builds a white,
 * centered text label on a tinted rounded background and keeps a reference to it. getLayoutParams
 * pins the badge to the top-end corner of whichever container type it is given, and
 * handleCountdown rewrites the label text on each tick. handleCountdown has no effect until
 * getSkipViewLayout has run, because the stored label is null before then.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial.render

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.ralbetec.jalnoren.ad.core.IBaseSkipView
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.taldavex.magina.autolayout.util.LayoutUtil

class BBInterstitialSkipView : IBaseSkipView {
    /**
     * Set only by getSkipViewLayout to the most recently built label, so a second build sends
     * later countdown updates to the new view.
     */
    private var countdownText: TextView?= null

    private var useCustomMargin: Boolean = false

    override fun getLayoutParams(container: ViewGroup): ViewGroup.LayoutParams? {
        var layoutParams: ViewGroup.MarginLayoutParams?= null

        // Only these four container types are handled; any other ViewGroup leaves layoutParams
        // null, and the method then returns null.
        when(container){
            is RelativeLayout -> {
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            }

            is FrameLayout -> {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.END or Gravity.TOP
            }
            is LinearLayout -> {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.END or Gravity.TOP
            }
            is ConstraintLayout -> {
                layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.topToTop = ConstraintSet.PARENT_ID
                layoutParams.endToEnd = ConstraintSet.PARENT_ID
            }
        }
        // With the default margins the badge sits 60 scaled units below the top and 142 scaled
        // units in from the right edge, with no left or bottom offset.
        if(!useCustomMargin){
            layoutParams?.apply {
                leftMargin = 0
                topMargin = LayoutUtil.getScaledSize(60f).toInt()
                rightMargin = LayoutUtil.getScaledSize(142f).toInt()
                bottomMargin = 0
            }
        }

        return layoutParams
    }

    override fun getSkipViewLayout(context: Context): View =

        TextView(context).apply {
            // The size is 162 by 72 design units converted through LayoutUtil, so the badge scales
            // with the screen the same way its margins do.
            width = LayoutUtil.getScaledSizeInt(162f)
            height = LayoutUtil.getScaledSizeInt(72f)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            LayoutUtil.setTextUnitSize(this, 36)

            ShapeBuilder.create()
                .colorRes(R.color.black50)
                .cornerRadius(36f)
                .applyTo(this)
        }.also {
            this.countdownText = it
        }

    override fun handleCountdown(second: Int) {
        countdownText?.apply {
            // For example, second = 5 shows "5s"; the value is shown exactly as given.
            text = "${second}s"
        }

    }
}
