/*
 * Wraps a Lottie composition as a Drawable whose intrinsic size comes from the composition's
 * bounds. The nested state makes drawables that reuse the same composition object and return that
 * state as their constant state.
 */
package com.jalnoren.android.magicimageview.drawable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.airbnb.lottie.LottieComposition

internal class LottieCompositionDrawable(
    val lottie: LottieComposition,
    private val state: ConstantState,
) : Drawable() {

    override fun getConstantState(): ConstantState = state

    override fun getIntrinsicWidth(): Int = lottie.bounds.width()

    override fun getIntrinsicHeight(): Int = lottie.bounds.height()

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun draw(canvas: Canvas) {}

    internal class LottieState(
        private val lottieComposition: LottieComposition
    ) : ConstantState() {

        override fun newDrawable(res: Resources?): Drawable = newDrawable()

        override fun newDrawable(): Drawable {
            // Each drawable made here holds the same composition instance and this same state
            // object.
            return LottieCompositionDrawable(lottieComposition, this)
        }

        override fun getChangingConfigurations(): Int = 0
    }
}
