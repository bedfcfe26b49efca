/*
 * Forces the image into a square sized by the smaller of the two measure sizes. All of its
 * drawing, background included, is clipped to the circle inscribed in that square, and the circle
 * is rebuilt on every size change.
 */
package com.jalnoren.color.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.min

class FitCircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val clipPath = Path()

    override fun draw(canvas: Canvas) {
        val path = clipPath
        val count = canvas.save()
        canvas.clipPath(path)

        // The finally block restores the canvas and removes the clip even if drawing throws.
        try {
            super.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = min(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
        // For example, 300 by 200 becomes exactly 200 by 200.
        val spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        super.onMeasure(spec, spec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addCircle(
            width / 2f,
            height / 2f,
            min(width, height) / 2f,
            Path.Direction.CW
        )
    }
}
