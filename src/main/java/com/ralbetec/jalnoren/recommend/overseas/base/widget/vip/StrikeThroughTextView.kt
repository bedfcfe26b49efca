/*
 * Draws its own strike-through line over AutoTextView text instead of the built-in flag, so its
 * colour, thickness and vertical offset can be set apart from the text. The three properties are
 * read from XML attributes, trigger a redraw when set, and feed one stroke paint. onDraw draws the
 * text first and the line over it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.vip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.taldavex.magina.autolayout.widget.AutoTextView

/***
 * Des:中划线文字
 */
class StrikeThroughTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AutoTextView(context, attrs, defStyleAttr) {

    private val strikePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    /**
     * Used only when no attributes are given; from XML, a missing strikeColor defaults to the
     * current text colour.
     */
    var strikeColor: Int = Color.parseColor("#999999")
        set(value) {
            field = value
            strikePaint.color = value
            invalidate()
        }

    var strikeWidth: Float = 2.dpToPx().toFloat()
        set(value) {
            field = value
            strikePaint.strokeWidth = value
            invalidate()
        }

    /**
     * Added to the line's y in pixels, so a positive value moves it down; getFloat reads it as a
     * bare number with no unit conversion.
     */
    var strikeOffset: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        // Clears the platform strike-through so a second line isn't drawn.
        paint.flags = paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        attrs?.let {
            context.obtainStyledAttributes(
                it, R.styleable.StrikeThroughTextView, defStyleAttr, 0
            ).run {
                strikeColor = getColor(
                    R.styleable.StrikeThroughTextView_strikeColor, currentTextColor
                )
                strikeWidth = getDimension(
                    R.styleable.StrikeThroughTextView_strikeWidth, 2.dpToPx().toFloat()
                )
                strikeOffset = getFloat(
                    R.styleable.StrikeThroughTextView_strikeOffset, 0f
                )
                recycle()
            }
        }
        // Needed when attrs is null, since the setters never ran and the paint would not yet hold
        // the defaults.
        strikePaint.color = strikeColor
        strikePaint.strokeWidth = strikeWidth
    }

    private fun drawStrikeThrough(canvas: Canvas) {
        text?.let {
            if (it.isEmpty()) return
            val textStr = it.toString()
            val textWidth = paint.measureText(textStr)
            val gravity = gravity and Gravity.HORIZONTAL_GRAVITY_MASK

            val startX = when (gravity) {
                // Centring uses the full width and ignores padding; any other gravity starts at
                // the left padding.
                Gravity.CENTER_HORIZONTAL -> (width - textWidth) / 2f
                Gravity.END, Gravity.RIGHT -> width - paddingRight - textWidth
                else -> paddingLeft.toFloat()
            }
            // Middle of the padded area: height 40, paddingTop 4 and paddingBottom 8 give y 18
            // before the offset.
            val centerY = (height + paddingTop - paddingBottom) / 2f + strikeOffset
            canvas.drawLine(
                startX, centerY, startX + textWidth, centerY, strikePaint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawStrikeThrough(canvas)
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        // Keeps the line in the text's colour, though the strikeColor property keeps its old
        // value.
        strikePaint.color = color
    }
}
