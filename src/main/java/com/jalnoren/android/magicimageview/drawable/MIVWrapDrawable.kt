/*
 * Wraps another drawable together with a repeat count and a progress value, taking its intrinsic
 * size from the wrapped drawable. The nested state builds fresh wrappers, each over a new instance
 * of the wrapped drawable when that drawable offers a constant state.
 */
package com.jalnoren.android.magicimageview.drawable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class MIVWrapDrawable(
    val realDrawable: Drawable,
    val repeatCount: Int,
    private val progress: Float,
    private val state: ConstantState,
) : Drawable() {

    override fun getConstantState(): ConstantState = state

    override fun getIntrinsicWidth(): Int = realDrawable.intrinsicWidth

    override fun getIntrinsicHeight(): Int = realDrawable.intrinsicHeight

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun draw(canvas: Canvas) {}

    internal class MIVWrapState(
        private val drawable: Drawable,
        private val repeatCount: Int,
        private val progress: Float
    ) : ConstantState() {

        override fun newDrawable(res: Resources?): Drawable = newDrawable()

        override fun newDrawable(): Drawable {
            // If the wrapped drawable has no constant state, the same instance is shared instead
            // of a fresh one; repeat count and progress are passed through unchanged.
            return MIVWrapDrawable(
                realDrawable = drawable.constantState?.newDrawable() ?: drawable,
                repeatCount = repeatCount,
                progress = progress,
                state = this
            )
        }

        override fun getChangingConfigurations(): Int = 0
    }
}
