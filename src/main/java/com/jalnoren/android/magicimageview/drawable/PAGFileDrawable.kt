/*
 * Wraps a libpag PAGFile as a Drawable whose intrinsic size is the file's width and height; when
 * no state is passed, a default state over the same file is created.
 */
package com.jalnoren.android.magicimageview.drawable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import org.libpag.PAGFile

class PAGFileDrawable(
    val pagFile: PAGFile,
    private val state: ConstantState = PAGState(pagFile)
) : Drawable() {

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getConstantState(): ConstantState = state

    override fun getIntrinsicWidth(): Int = pagFile.width()

    override fun getIntrinsicHeight(): Int = pagFile.height()

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun draw(canvas: Canvas) {
        PAGFile.Load("")
    }

    internal class PAGState(
        private val pagFile: PAGFile
    ) : ConstantState() {

        override fun newDrawable(): Drawable {
            // Each new drawable gets the result of copyOriginal() on the stored file rather than
            // the stored instance, and keeps this state.
            return PAGFileDrawable(pagFile.copyOriginal(), this)
        }

        override fun newDrawable(res: Resources?): Drawable = newDrawable()

        override fun getChangingConfigurations(): Int = 0
    }
}
