/*
 * Replaces a text range with the same text plus a horizontal line under it, with both drawn in one
 * color.
 */
package com.ralbetec.jalnoren.autolayout.extensions.spannablestring

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.widget.TextView
import com.ralbetec.jalnoren.autolayout.extensions.utils.AutoLayoutViewHelp
import com.taldavex.magina.autolayout.util.LayoutScreenUtil

class BBUnderLineSpan: ReplacementSpan() {
    /**
     * Treated as a color resource id and resolved when drawing, not as a color value.
     */
    var color = 0

    private var horizontalPadding = 0
    private var verticalOffset = 0

    /**
     * Must be set before the first draw, because it is used to convert the padding and offset
     * units.
     */
    lateinit var textView: TextView

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        paint.color = AutoLayoutViewHelp.getColor(color)
        val textWidth = paint.measureText(text, start, end)

        val horizontalPaddingOffset = LayoutScreenUtil.getIntUnitSize(textView, horizontalPadding)
        // The line sits at the baseline, plus half the font's bottom metric, plus the offset; a
        // bottom of 8 puts it 4 pixels below the baseline.
        val lineY = y.toFloat() + paint.fontMetrics.bottom / 2 + LayoutScreenUtil.getIntUnitSize(
            textView,
            verticalOffset
        )
        // The padding extends the line beyond the width reported by getSize, so it can overlap
        // neighboring text.
        canvas.drawLine(
            x - horizontalPaddingOffset,
            lineY,
            x + textWidth + horizontalPaddingOffset,
            lineY,
            paint
        )
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }

    /**
     * Leaves fm untouched, so line height comes from the surrounding text.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return paint.measureText(text, start, end).toInt()
    }
}
