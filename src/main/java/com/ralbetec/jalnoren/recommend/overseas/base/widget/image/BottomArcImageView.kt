/*
 * Clips all drawing, including what RatioImageView paints after the image, to a shape whose bottom
 * edge is a quadratic curve from both sides at 90% height down to the full height at the center.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet

/**
 * Ratio image view whose bottom edge is clipped to a downward arc.
 */
class BottomArcImageView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : RatioImageView(context, attributeSet, defStyleAttr) {

    override fun draw(canvas: Canvas) {
        val path = Path()
        path.moveTo(0f, 0f)
        // At height 200 the sides stop at 180 and the control point sits at 220, which puts the
        // curve's midpoint at 200.
        val offset = height.toFloat() * 0.1f
        path.lineTo(0f, height - offset)
        path.quadTo(
            width.toFloat() / 2,
            height + offset,
            width.toFloat(),
            height - offset
        )
        path.lineTo(width.toFloat(), 0f)
        path.close()
        canvas.clipPath(path)
        super.draw(canvas)
    }

}
