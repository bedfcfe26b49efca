package com.jalnoren.android.magicimageview.enhanced

import android.content.Context
import android.util.AttributeSet

import com.airbnb.lottie.LottieAnimationView

open class EnhancedLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs only after the superclass has handled the detach, and only while animating.
        if (isAnimating) {
            cancelAnimation()
        }
    }
}
